/*
 * Scale strategy that leaves sizes untouched: dimensions pass through unchanged, the size patch is
 * not modified, and the file prefix is empty.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.patch.SizePatchHandle;

public class DefaultScaleStrategy implements IScaleStrategy {

  DefaultScaleStrategy() {    
  }

  public void adaptSizePatch(SizePatchHandle sizePatch) {
    // do nothing
  }

  public int getHeight(int originalHeight) {
    return originalHeight;
  }

  public String getImagePrefix() {
    return "";
  }

  public int getWidth(int originalWidth) {
    return originalWidth;
  }
}
