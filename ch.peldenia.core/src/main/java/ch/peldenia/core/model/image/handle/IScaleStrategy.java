package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.patch.SizePatchHandle;

/**
 * Decides how an image usage is scaled. The same strategy must drive both the size patch and the
 * reported width and height. Its prefix keeps files of different scalings apart.
 */
public interface IScaleStrategy {

  /**
   * default implementation, leaves the size unchanged.
   */
  public final IScaleStrategy DEFAUTL_STRATEGY = new DefaultScaleStrategy();
 
  /**
   * This method is called when the strategy is applied to the given sizepatch.
   * An implementation can change the size patch, for example by scaling the
   * overall size of the image.
   * 
   * @param sizePatch
   */
  public void adaptSizePatch(SizePatchHandle sizePatch);

  /**
   * @param originalHeight
   * @return the scaled height
   */
  public int getHeight(int originalHeight);
  /**
   * 
   * @return prefix for this image, i.e. '0.2_', '192x192_', etc
   */
  public String getImagePrefix();

 
  /**
   * @param originalWidth
   * @return the scaled width
   */
  public int getWidth(int originalWidth);

}
