/*
 * Holds an image's preferred width and height together with inclusive lower and upper bounds for
 * each, and clamps requested dimensions into those bounds. Every constructor chains down to the
 * six-argument one. The no-argument default is 128x128, with bounds from MIN_SIZE to MAX_SIZE.
 * createPatch builds a size patch from the preferred width and height.
 */
package ch.peldenia.core.model.image;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.patch.SizePatchHandle;

import org.eclipse.swt.graphics.Point;

public class SizeHint implements ISizeHint {
  public static final int MIN_SIZE = 1;
  public static final int MAX_SIZE = 5000;
  private final int fWidth;
  private final int fHeight;
  private final int fMaxWidth;
  private final int fMinWidth;
  private final int fMaxHeight;
  private final int fMinHeight;
  
  /**
   * default size hint: 128x128
   */
  public SizeHint() {
    this(128, 128);
  }
  
  public SizeHint(Point size) {
    this(size.x, size.y);
  }
  
  /**
   * Both dimensions get the widest bounds, 1 to 5000.
   */
  public SizeHint(int width, int height) {
    this(width,height, MAX_SIZE, MIN_SIZE, MAX_SIZE, MIN_SIZE);
  }
  
  /**
   * Argument order is width and height, then max and min width, then max and min height. Values
   * are stored as given, so width and height may lie outside their bounds; only forceWidth and
   * forceHeight clamp.
   */
  public SizeHint(int width, int height, int maxW, int minW, int maxH, int minH) {
    fWidth = width;
    fMaxWidth = maxW;
    fMinWidth = minW;
    fHeight = height;
    fMaxHeight = maxH;
    fMinHeight = minH;
  }
  
  public SizePatchHandle createPatch() {   
    return new SizePatchHandle(true, 0.0, 0.0, getWidth(), getHeight(), 1.0, 0);
  }
  
  /**
   * The value is capped at the maximum first and then raised to the minimum, so the minimum wins
   * if it exceeds the maximum. With bounds 1..5000, 6000 gives 5000 and 0 gives 1.
   */
  public int forceHeight(int height) {
    int res = Math.min(height, fMaxHeight);
    
    return Math.max(res, fMinHeight);
  }
  
  /**
   * Same clamp as forceHeight, using the width bounds.
   */
  public int forceWidth(int width) {
    int res = Math.min(width, fMaxWidth);
    
    return Math.max(res, fMinWidth);
  }

  public int getHeight() {
    return fHeight;
  }

  public int getMaxHeight() {
    return fMaxHeight;
  }

  public int getMaxWidth() {
    return fMaxWidth;
  }

  public int getMinHeight() {
    return fMinHeight;
  }

  public int getMinWidth() {
    return fMinWidth;
  }

  public int getWidth() {
    return fWidth;
  }
  
  @Override
  public String toString() {
    return "width:" + fWidth + " height:" + fHeight + "\n" + 
           "maxWidht:"+ fMaxWidth + " minWidth:" + fMinWidth + "\n" +
           "maxHeight:" + fMaxHeight + "minHeight:" + fMinHeight + "\n\n";
  }}
