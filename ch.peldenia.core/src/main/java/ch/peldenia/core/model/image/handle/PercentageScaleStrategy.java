/*
 * Scale strategy that multiplies dimensions by a fixed factor and truncates to int; the size patch
 * is scaled by the same factor.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.patch.SizePatchHandle;

public class PercentageScaleStrategy implements IScaleStrategy {
  private double fScale;

   public PercentageScaleStrategy(double scale) {
    fScale = scale;
  }

 public void adaptSizePatch(SizePatchHandle sizePatch) {
    sizePatch.scale(fScale);
  }

  public int getHeight(int originalHeight) { 
    return (int) (originalHeight * fScale);
  }

  /**
   * The prefix is at most the first four characters of the factor's decimal text, plus an
   * underscore: 0.25 gives 0.25_, 0.125 gives 0.12_, and 2.0 gives 2.0_.
   */
  public String getImagePrefix() {
    String scaleAsString = Double.toString(fScale);
    return scaleAsString.subSequence(0,Math.min(4,scaleAsString.length())) + "_";
  }

  public int getWidth(int originalWidth) {
    return (int) (originalWidth * fScale);
  }
}
