package ch.peldenia.paragraph.cycler.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.controls.IImageProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin implements IImageProvider {

   /**
    * The plug-in ID
    */
   public static final String PLUGIN_ID = "ch.peldenia.paragraph.cycler.ui"; //$NON-NLS-1$

   /**
    * The constructor
    */
   public Activator() {
      // The shared instance is set when the framework constructs the activator, so getDefault()
      // returns null before that and again after stop().
      plugin = this;
   }

   public Image get(String path) {
      Image image = getImageRegistry().get(path);
      // Images not in this plug-in's registry fall back to the application plug-in; the result is
      // null only if neither has the path.
      if (image == null) {
         image = ApplicationPlugin.getDefault().get(path);
      }
      return image;
   }

   public ImageDescriptor loadImage(String path) {
      return getImageDescriptor(path);
   }

   @Override
   public void start(final BundleContext context) throws Exception {
      super.start(context);
   }

   @Override
   public void stop(final BundleContext context) throws Exception {
      // Cleared before super.stop(), so getDefault() returns null as soon as stopping begins.
      plugin = null;
      super.stop(context);
   }

   /**
    * Returns the shared instance
    * 
    * @return the shared instance
    */
   public static Activator getDefault() {
      return plugin;
   }

   /**
    * Returns an image descriptor for the image file at the given plug-in relative path
    * 
    * @param path
    *           the path
    * @return the image descriptor
    */
   public static ImageDescriptor getImageDescriptor(final String path) {
      return imageDescriptorFromPlugin(PLUGIN_ID, path);
   }

   // The shared instance
   private static Activator plugin;
}
