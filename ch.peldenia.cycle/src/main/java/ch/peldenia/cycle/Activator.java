package ch.peldenia.cycle;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.cycle.effect.PresentationEffectRepo;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the cycling presentations; it registers the repository of the presentation
 * effects.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "ch.peldenia.cycle"; //$NON-NLS-1$

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		AbstractRepo.create(PresentationEffectRepo.class);
	}
}
