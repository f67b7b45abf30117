/*
 * Scale strategy that undoes the scale of a given size patch by storing the inverse of that
 * patch's scale.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.patch.SizePatchHandle;

public class OriginalSizeScaleStrategy implements IScaleStrategy {
  private final double fScale;

  /**
   * A patch scale of 0.5 gives a factor of 2.0.
   */
  public OriginalSizeScaleStrategy(SizePatchHandle sizePatch) {
    fScale = 1.0 / sizePatch.getScale();
  }

  /**
   * Resets the patch scale to 1, then multiplies width, height, x and y by the stored factor; the
   * sizes are truncated. A factor of 2.0 turns width 100 at x 10 into width 200 at x 20.
   */
  public void adaptSizePatch(SizePatchHandle sizePatch) {
    sizePatch.setScale(1.0);
    sizePatch.setWidth(getWidth(sizePatch.getWidth()));
    sizePatch.setHeight(getHeight(sizePatch.getHeight()));
    sizePatch.setX(fScale * sizePatch.getX());
    sizePatch.setY(fScale * sizePatch.getY());
  }

  public int getHeight(int originalHeight) {
    return (int) (fScale * originalHeight);
  }

  public String getImagePrefix() {
    return "original";
  }

  public int getWidth(int originalWidth) {
    return (int) (fScale * originalWidth);
  }

}
