/*
 * Plug-in activator for the poll paragraph bundle that keeps a static reference to the running
 * instance and fills the plug-in's image registry with one bar image per BarDesign value. The
 * constructor publishes the instance, stop clears it, and the static image helpers go through that
 * instance, so they only work while the plug-in is active. Eclipse builds the registry lazily: it
 * calls initializeImageRegistry on the first getImageRegistry call, and after that images are
 * fetched by the bar design's bundle id.
 */
package ch.peldenia.paragraph.poll;

import ch.peldenia.paragraph.poll.model.properties.design.BarDesign;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

    /**
     * Icon paths are relative to the bundle root and are resolved by getImageDescriptor. Each one
     * is registered under the bundle id of the matching BarDesign constant.
     */
    public  final static String IMG_AQUA_RED = "/icons/aquaRed.png";
    public  final static String IMG_AQUA_BLUE = "/icons/aquaBlue.png";
    public  final static String IMG_AQUA_LIME = "/icons/aquaLime.png";
    public  final static String IMG_AQUA_GOLD = "/icons/aquaGold.png";
    public  final static String IMG_AQUA_WHITE = "/icons/aquaWhite.png";
    public  final static String IMG_AQUA_PINK = "/icons/aquaPink.png";
    public  final static String IMG_AQUA_GRAY = "/icons/aquaGray.png";
    public  final static String IMG_AQUA_GREEN = "/icons/aquaGreen.png";
    public  final static String IMG_AQUA_ORANGE = "/icons/aquaOrange.png";
    public  final static String IMG_AQUA_VIOLET = "/icons/aquaViolet.png";
    public  final static String IMG_AQUA_DEEPPINK = "/icons/aquaDeepPink.png";
    public  final static String IMG_AQUA_DEEPGRAY = "/icons/aquaDeepGray.png";
    public  final static String IMG_AQUA_TURQUOISE = "/icons/aquaTurquoise.png";
    public  final static String IMG_AQUA_LIGHTBLUE = "/icons/aquaLightBlue.png";
    public  final static String IMG_AQUA_LIGHGREEN = "/icons/aquaLightGreen.png";
    public  final static String IMG_AQUA_DARKVIOLET = "/icons/aquaDarkViolet.png";
    public  final static String IMG_SOLID_BLACK = "/icons/solidBlack.png";
    // The plug-in ID
    public static final String PLUGIN_ID = "ch.peldenia.paragraph.poll";

    // The shared instance
    private static Activator plugin;

    // return the shared instance
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * Resolves a path inside this plug-in to an image descriptor; it needs only the plug-in id, so
     * it does not depend on the shared instance or the registry.
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /** returns the image registered under the given key */
    public static Image getImageFromRegistry(String key) {
        // Returns null for a key that was never registered, and fails if called before
        // construction or after stop, because getDefault then returns null.
        return getDefault().getImageRegistry().get(key);
    }

    /**
     * The constructor
     */
    public Activator() {
        plugin = this;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Clearing the shared reference before the superclass shutdown makes later getDefault
        // calls see null instead of a stopped plug-in.
        plugin = null;
        super.stop(context);
    }

    @Override
    protected void initializeImageRegistry(ImageRegistry reg) {
        // The superclass call runs first, and the puts below then add one entry per bar design.
        // Adding a new BarDesign value needs a matching icon constant and put here.
        super.initializeImageRegistry(reg);
    	reg.put(BarDesign.aquaRed.getBundleId(), getImageDescriptor(IMG_AQUA_RED));
    	reg.put(BarDesign.aquaBlue.getBundleId(), getImageDescriptor(IMG_AQUA_BLUE));
    	reg.put(BarDesign.aquaLime.getBundleId(), getImageDescriptor(IMG_AQUA_LIME));
    	reg.put(BarDesign.aquaGold.getBundleId(), getImageDescriptor(IMG_AQUA_GOLD));
    	reg.put(BarDesign.aquaWhite.getBundleId(), getImageDescriptor(IMG_AQUA_WHITE));
    	reg.put(BarDesign.aquaPink.getBundleId(), getImageDescriptor(IMG_AQUA_PINK));
    	reg.put(BarDesign.aquaGray.getBundleId(), getImageDescriptor(IMG_AQUA_GRAY));
    	reg.put(BarDesign.aquaGreen.getBundleId(), getImageDescriptor(IMG_AQUA_GREEN));
    	reg.put(BarDesign.aquaOrange.getBundleId(), getImageDescriptor(IMG_AQUA_ORANGE));
    	reg.put(BarDesign.aquaViolet.getBundleId(), getImageDescriptor(IMG_AQUA_VIOLET));
    	reg.put(BarDesign.aquaDeepPink.getBundleId(), getImageDescriptor(IMG_AQUA_DEEPPINK));
    	reg.put(BarDesign.aquaDeepGray.getBundleId(), getImageDescriptor(IMG_AQUA_DEEPGRAY));
    	reg.put(BarDesign.aquaTurquoise.getBundleId(), getImageDescriptor(IMG_AQUA_TURQUOISE));
    	reg.put(BarDesign.aquaLightBlue.getBundleId(), getImageDescriptor(IMG_AQUA_LIGHTBLUE));
    	reg.put(BarDesign.aquaLightGreen.getBundleId(), getImageDescriptor(IMG_AQUA_LIGHGREEN));
    	reg.put(BarDesign.aquaDarkViolet.getBundleId(), getImageDescriptor(IMG_AQUA_DARKVIOLET));
    	reg.put(BarDesign.solidBlack.getBundleId(), getImageDescriptor(IMG_SOLID_BLACK));
    }

}
