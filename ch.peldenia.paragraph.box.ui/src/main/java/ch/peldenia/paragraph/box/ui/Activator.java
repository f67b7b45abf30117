package ch.peldenia.paragraph.box.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.controls.IImageProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements IImageProvider {

	// The plug-in ID
	public static final String PLUGIN_ID = "ch.peldenia.paragraph.box.ui"; //$NON-NLS-1$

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
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * The constructor
	 */
	public Activator() {
		
		// The shared instance is set when the framework constructs the activator, so getDefault
		// returns null before that and again after stop.
		plugin = this;
	}
	
	/**
	 * Looks the key up in this plug-in's image registry first and falls back to the application
	 * plug-in's images for keys not registered here.
	 */
	public Image get(final String key) {
		
		Image image = getImageRegistry().get(key);
		
		if(image == null) {
			
			image = ApplicationPlugin.getDefault().get(key);
		}
		return image;
	}
	public ImageDescriptor loadImage(final String path) {
		
		return getImageDescriptor(path);
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getDefault no longer hands out this instance once shutdown
		// has begun.
		plugin = null;
		super.stop(context);
	}
}
