/*
 * Eclipse UI plugin activator for the hitcount paragraph. The constructor stores the instance, and
 * start then registers the text, graphic and hidden counter style repos after the platform start.
 * Stop clears the static instance before shutting down. Each CounterDesign path is put into the
 * image registry as its key, so getImageFromRegistry(design.getPath()) returns that design's
 * image.
 */
package ch.peldenia.paragraph.hitcount;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.paragraph.hitcount.model.graphic.CounterDesign;
import ch.peldenia.paragraph.hitcount.repo.CounterGraphicStyleRepo;
import ch.peldenia.paragraph.hitcount.repo.CounterHiddenStyleRepo;
import ch.peldenia.paragraph.hitcount.repo.CounterTextStyleRepo;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	private static Activator sPlugin;
	public static final String PLUGIN_ID = "ch.peldenia.paragraph.hitcount";

	public static Activator getDefault() {
		return sPlugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static Image getImageFromRegistry(String key) {
		// Throws NullPointerException when called before construction or after stop, because
		// getDefault then returns null.
		return getDefault().getImageRegistry().get(key);
	}

	public Activator() {
		sPlugin = this;
		
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		AbstractRepo.create(CounterTextStyleRepo.class);
		AbstractRepo.create(CounterGraphicStyleRepo.class);
		AbstractRepo.create(CounterHiddenStyleRepo.class);
	}

	public void stop(BundleContext context) throws Exception {
		sPlugin = null;
		super.stop(context);
	}

	/**
	 * JFace calls this the first time the image registry is requested.
	 */
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);
		for (CounterDesign design : CounterDesign.values()) {
			reg.put(design.getPath(), getImageDescriptor(design.getPath()));
		}
	}

}
