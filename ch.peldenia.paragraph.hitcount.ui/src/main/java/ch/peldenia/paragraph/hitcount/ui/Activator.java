package ch.peldenia.paragraph.hitcount.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.controls.IImageProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin implements IImageProvider
{

  /** The plug-in ID */
  public static final String PLUGIN_ID = "ch.peldenia.paragraph.hitcount.ui";

  /** The shared instance */
  private static Activator sPlugin;

  /**
   * Returns the shared instance.
   * 
   * @return  The shared instance
   */
  public static Activator getDefault()
  {
    return sPlugin;
  }

  /**
   * Creates an instance.
   */
  public Activator()
  {
    // The constructor publishes the shared instance, so getDefault returns null until the platform
    // creates the plug-in and again after stop.
    sPlugin = this;

  }

  public Image get(String name)
  {
    // This plug-in's registry is checked first, so a local image shadows an application image of
    // the same name.
    ImageRegistry registry = getImageRegistry();
    Image image = registry.get(name);

    if (image == null)
    {
      // fall back to the images of the application plug-in
      image = ApplicationPlugin.getDefault().get(name);
    }
    return image;
  }

  /**
   * Loads the image with the given name.
   * 
   * @param name The name of the image
   * @return The image
   */
  public ImageDescriptor loadImage(String name)
  {
    return imageDescriptorFromPlugin(Activator.PLUGIN_ID, name);
  }

  /**
   * @see AbstractUIPlugin#start(BundleContext)
   */
  @Override
  public void start(BundleContext context) throws Exception
  {
    super.start(context);
  }

  /**
   * @see AbstractUIPlugin#stop(BundleContext)
   */
  @Override
  public void stop(BundleContext context) throws Exception
  {
    // Cleared before super.stop so getDefault no longer returns a stopping plug-in.
    sPlugin = null;
    super.stop(context);
  }

}
