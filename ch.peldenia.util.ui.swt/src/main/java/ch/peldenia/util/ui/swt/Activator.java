package ch.peldenia.util.ui.swt;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator. The static instance is set in the constructor and cleared in stop(), so
 * getDefault() returns null outside the plugin's lifetime.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "ch.peldenia.util.ui.swt"; //$NON-NLS-1$

	/**
	 * A bundle-relative icon path and the key under which that icon sits in the image registry.
	 */
	public static final String IMG_INTERNAL_BROWSER = "/icons/internal_browser.gif"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * JFace returns null for an unregistered key.
	 */
	public static Image getImageFromRegistry(String registryKey) {
		return getDefault().getImageRegistry().get(registryKey);
	}

	/**
	 * The registry owns the image from now on and disposes it with the plugin.
	 */
	public static void putImage(String registryKey, Image image) {
		getDefault().getImageRegistry().put(registryKey, image);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);
		reg.put(IMG_INTERNAL_BROWSER, getImageDescriptor(IMG_INTERNAL_BROWSER));
	}

}
