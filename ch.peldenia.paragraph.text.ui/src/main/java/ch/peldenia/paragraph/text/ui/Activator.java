package ch.peldenia.paragraph.text.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator. The constructor publishes the instance and stop clears it, so getDefault
 * returns null before construction and after stop.
 */
public class Activator extends AbstractUIPlugin {
    
    /**
     * The {@value} is the id of the plug-in to which this class belongs. 
     */
    public static final String PLUGIN_ID = "ch.peldenia.paragraph.text.ui";
    
    /**
     * These plug-in relative paths also serve as the image registry keys, so look icons up by
     * these constants.
     */
    public static final String ICON_SPELL_CHECKER_OFF = "/icons/spell_checker_off.png";
    public static final String ICON_SPELL_CHECKER_ON = "/icons/spell_checker_on.png";
    
    //The shared instance
    private static Activator plugin;
    
    /**
     * Returns the shared instance.
     */
    public static Activator getDefault() {
        return plugin;
    }
    
    /**
     * Returns an image descriptor for the image file at the given
     * plug-in relative path.
     *
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * The constructor.
     */
    public Activator() {
        plugin = this;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        // Cleared only after super.stop has run, so the instance stays reachable while the
        // superclass shuts down.
        plugin = null;
    }
    
    /**
     * Initialize the image registry by declaring the descriptors
     * for all images that need to be present in the image registry.
     *
     * @param reg the image registry to initialize
     */
    @Override
    protected void initializeImageRegistry(ImageRegistry reg) {
        // Each key is the same path that is passed to getImageDescriptor, so the registry key and
        // the file location cannot drift apart.
        reg.put(ICON_SPELL_CHECKER_ON, getImageDescriptor(ICON_SPELL_CHECKER_ON));
        reg.put(ICON_SPELL_CHECKER_OFF, getImageDescriptor(ICON_SPELL_CHECKER_OFF));
    }
                    
}
