/*
 * Bundle activator for the teaser UI plug-in that keeps a static reference to its running instance
 * and serves images to controls. The constructor publishes itself for getDefault and stop clears
 * it, so getDefault returns null before construction and after shutdown. An image lookup checks
 * this plug-in's registry first and then falls back to the application plug-in.
 */
package ch.peldenia.paragraph.teaser.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.controls.IImageProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin implements IImageProvider {

    public static final String PLUGIN_ID = "ch.peldenia.paragraph.teaser.ui";

    /**
     * Set by the constructor, cleared in stop, and read only through getDefault.
     */
    private static Activator plugin;

    public static Activator getDefault() {
        return plugin;
    }

    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    public Activator() {
        super();
        plugin = this;
    }

    @Override
    public Image get(String key) {
        // ApplicationPlugin is asked only when the local registry returns null, so a key
        // registered here shadows an image of the same key in the application plug-in.
        Image image = getImageRegistry().get(key);
        if (image == null) {
            image = ApplicationPlugin.getDefault().get(key);
        }
        return image;
    }

    @Override
    public ImageDescriptor loadImage(String path) {
        return getImageDescriptor(path);
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so getDefault stops handing out this instance once shutdown
        // begins.
        plugin = null;
        super.stop(context);
    }

}
