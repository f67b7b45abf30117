package ch.peldenia.image;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.image.collection.repo.ImageUsageRefRepo;
import ch.peldenia.image.sizedesc.repo.SizeDescriptionRepo;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the image library; it registers the repositories of the image refs of image
 * collections and of the size descriptions.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "ch.peldenia.image"; //$NON-NLS-1$

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		AbstractRepo.create(ImageUsageRefRepo.class);
		AbstractRepo.create(SizeDescriptionRepo.class);
	}
}
