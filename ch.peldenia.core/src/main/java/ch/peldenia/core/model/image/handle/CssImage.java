/*
 * Presents an image usage as a CSS value for templates. getPath wraps the handle's server path in
 * url(...), and getRawPath returns the path bare; both give an empty string when the handle says
 * the image is not shown. Width and height come straight from the handle. The link, alt and tag
 * operations call Assert.notSupported.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.util.assertion.Assert;

public class CssImage implements IFreemarkerImage {
  private final ImageUsageHandle fUsageHandle;

  public CssImage(ImageUsageHandle handle) {
    fUsageHandle = handle;
  }

  public void addActionBegin(StringBuilder builder) {
    Assert.notSupported();
  }

  public void addActionEnd(StringBuilder builder) {
    Assert.notSupported();
  }

  public String getAlt() {
    Assert.notSupported();
    return null;
  }

  /**
   * CSS images carry no title.
   */
  public String getTitle() {
    return "";
  }

  public int getHeight() {
    return fUsageHandle.getHeight();
  }

  public String getImageDescription() {
    return "";
  }

  /**
   * A server path of img/a.png gives url(img/a.png).
   */
  public String getPath() {
    if (!isShowImage()) {
      return "";
    }
    return "url(" + fUsageHandle.getServerPath() + ")";
  }

  /**
   * Returns the server path without the surrounding <code>url( ... )</code>.
   */
  public String getRawPath() {
    if (!isShowImage()) {
      return "";
    }
    return fUsageHandle.getServerPath();
  }

  public String getTag() {
    Assert.notSupported();
    return null;
  }

  public int getWidth() {
    return fUsageHandle.getWidth();
  }

  public boolean isHasDescription() {
    return false;
  }

  public boolean isShowImage() {
    return fUsageHandle.isShowImage();
  }

  /**
   * String conversion gives the same url(...) or empty value as getPath.
   */
  @Override
  public String toString() {
    return getPath();
  }
}
