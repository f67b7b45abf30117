/*
 * Scale strategy that gives every image one fixed width and height, whatever the original
 * dimensions. The size patch is scaled to that size, and file prefixes look like 192x192_.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.patch.SizePatchHandle;

public class FixedSizeScaleStrategy implements IScaleStrategy {
  private int fWidth;
  private int fHeight;

  public FixedSizeScaleStrategy(int width, int height) {
    fWidth = width;
    fHeight = height;
  }

  public void adaptSizePatch(SizePatchHandle sizePatch) {
    sizePatch.scaleToFixedSize(fWidth, fHeight);
  }

  public int getHeight(int originalHeight) {
    return fHeight;
  }

  public String getImagePrefix() {
    return fWidth + "x" + fHeight + "_";
  }

  public int getWidth(int originalWidth) {
    return fWidth;
  }
}
