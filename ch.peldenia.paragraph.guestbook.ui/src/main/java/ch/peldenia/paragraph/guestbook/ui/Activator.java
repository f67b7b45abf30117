package ch.peldenia.paragraph.guestbook.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.controls.IImageProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator that also supplies images to the form controls, first from this bundle's image
 * registry, then from the application plugin.
 */
public class Activator extends AbstractUIPlugin implements IImageProvider {

	public static final String PLUGIN_ID = "ch.peldenia.paragraph.guestbook.ui"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * The constructor
	 */
	public Activator() {
		// Set here as well as in start, so getDefault returns this instance as soon as the
		// framework constructs the activator.
		Activator.plugin = this;
	}
	

	/**
	 * @see ch.peldenia.core.ui.controls.IImageProvider#get(java.lang.String)
	 */
	public Image get(String image) {
		Image result = getImageRegistry().get(image);
		// Images not in this registry are looked up in the application plugin, which may also
		// return null.
		if(result==null) {
			result = ApplicationPlugin.getDefault().get(image);
		}
		return result;
	}

	/**
	 * @see ch.peldenia.core.ui.controls.IImageProvider#loadImage(java.lang.String)
	 */
	public ImageDescriptor loadImage(String path) {
		return Activator.getImageDescriptor(path);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		Activator.plugin = this;
	}
	
	/**
	 * 
	 * Stop plugin 
	 * 
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null once shutdown has begun.
		plugin = null;
		super.stop(context);
	}

}
