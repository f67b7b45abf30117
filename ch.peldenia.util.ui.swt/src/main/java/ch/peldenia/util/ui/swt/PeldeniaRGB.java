package ch.peldenia.util.ui.swt;

import org.eclipse.swt.graphics.RGB;

/**
 * Class for holding the ColorKeyword along with colors defined with an RGB.
 */
public class PeldeniaRGB {

  /**
   * The color defined by a RGB integer values.
   */
  private final RGB fRGB;

  /**
   * Defined color defined by a color keyword.
   */
  private final ColorKeyword fColorKeyword;

  /**
   * Create the PeldeniaRGB as a color defined by an RGB.
   * 
   * @param r
   *          RGB Red value
   * @param g
   *          RGB Green value
   * @param b
   *          RGB Blue value
   */
  public PeldeniaRGB(final int r, final int g, final int b) {
    this(new RGB(r, g, b));
  }

  /**
   * Create the PeldeniaRGB as a color defined by a RGB.
   * 
   * @param rgb
   *          the defining RGB
   */
  public PeldeniaRGB(final RGB rgb) {
    this.fColorKeyword = ColorKeyword.COLOR; //a custom color as an RGB
    this.fRGB = rgb;
  }

  /**
   * Create the PeldeniaRGB as a color defined by a keyword.
   * 
   * @param colorKeyword
   *          String for the color keyword (e.g. red)
   */
  public PeldeniaRGB(final String colorKeyword) {
    this(ColorKeyword.get(colorKeyword));
  }

  /**
   * Create the PeldeniaRGB as a color defined by a keyword.
   * 
   * @param colorKeyword
   *          the keyword to use for the color
   */
  public PeldeniaRGB(final ColorKeyword colorKeyword) {
    this.fColorKeyword = colorKeyword;
    this.fRGB = new RGB(0, 0, 0); //placeholder black, the keyword defines the color
  }

  /**
   * Return this PeldeniaRGB as a String for displaying in a browser.
   * 
   * @return
   *         COLOR: if the RGB of this PeldeniaRGB is a color then a six digit hex number (e.g. 000000 for black).
   *         Else: the ColorKeyword set for this PeldeniaRGB is returned.
   */
  public String asDisplayString() {
    String result;
    // Only COLOR instances carry a meaningful fRGB. Keyword instances print the keyword text
    // instead of their placeholder black.
    if (this.fColorKeyword != ColorKeyword.COLOR) {
      result = this.fColorKeyword.toString();
    } else {
      result = rgbToHexColor();
    }
    return result;
  }

  /**
   * Return this PeldeniaRGB as a String for putting into HTML.
   * 
   * @return
   *         AsDisplayString value, prepended with a hash character for a COLOR.
   */
  public String asHTMLColorString() {
    if (this.fColorKeyword != ColorKeyword.COLOR) {
      return this.asDisplayString();
    }
    return ("#" + this.asDisplayString());
  }

  /**
   * Converts the RGB and an alpha into a CSS rgba(1,2,3,0.4) string.
   * No check for any null or if the object is actually a color.
   * The alpha is clamped to the range 0.0 to 1.0.
   * 
   * @param alphaPercent
   *          the alpha
   * @return
   *         the resulting string
   */
  public String asRGBAColorString(final float alphaPercent) {
    // Clamp before formatting: 1.5 becomes 1.0 and -0.2 becomes 0.0, so (255,0,0) with 0.5 gives
    // "rgba(255,0,0,0.5)". Keyword instances print their placeholder 0,0,0.
    float alpha = alphaPercent;
    if (alpha < 0.0f) {
      alpha = 0.0f;
    }
    if (alpha > 1.0f) {
      alpha = 1.0f;
    }
    final StringBuilder result = new StringBuilder();
    result.append("rgba(");
    result.append(this.fRGB.red);
    result.append(",");
    result.append(this.fRGB.green);
    result.append(",");
    result.append(this.fRGB.blue);
    result.append(",");
    result.append(alpha);
    result.append(")");
    return result.toString();
  }

  /***
   * Implements equals()
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final PeldeniaRGB other = (PeldeniaRGB) obj;
    // Keyword instances all hold black, so two with the same keyword compare equal. COLOR
    // instances then compare by RGB.
    if (this.fColorKeyword != other.fColorKeyword) {
      return false;
    }
    if (this.fRGB == null) {
      if (other.fRGB != null) {
        return false;
      }
    } else if (!this.fRGB.equals(other.fRGB)) {
      return false;
    }
    return true;
  }

  /**
   * Return the defined colorKeyword.
   *
   * @return
   * The ColorKeyword.
   */
  public ColorKeyword getColorKeyword() {
    return this.fColorKeyword;
  }

  /**
   * Return the internal representation of this color.
   * 
   * @return
   *         the RGB of this color
   */
  public RGB getRGB() {
    return this.fRGB;
  }

  /***
   * Implements hashCode
   */
  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal instances hash alike.
    int result = 1;
    result = 31 * result + (this.fColorKeyword == null ? 0 : this.fColorKeyword.hashCode());
    result = 31 * result + (this.fRGB == null ? 0 : this.fRGB.hashCode());
    return result;
  }

  /**
   * @param num
   *          number of zeros to return
   * @return
   *         a number of 0's
   */
  private String get0s(final int num) {
    final StringBuilder result = new StringBuilder();
    for (int i = 0; i < num; i++) {
      result.append("0");
    }
    return result.toString();
  }

  /**
   * @return
   *         the color as a hex string (e.g. 000000 for black)
   */
  private String rgbToHexColor() {
    final int color = rgbToInt(this.fRGB);
    String result = Integer.toHexString(color);
    // toHexString drops leading zeros, so pad to six digits: (0,0,255) gives "ff", padded to
    // "0000ff". get0s returns an empty string for a zero or negative count.
    result = get0s(6 - result.length()) + result;
    return result;
  }

  /**
   * @param rgb
   *          definition of an rgb in an swt way
   * @return
   *         the rgb as a integer (e.g. 0 for black)
   */
  private int rgbToInt(final RGB rgb) {
    // Packs red into bits 16-23, green into 8-15 and blue into 0-7, so (18,52,86) gives 0x123456.
    // SWT's RGB keeps each component in 0-255, so the shifted parts never overlap.
    return (rgb.red << 16) + (rgb.green << 8) + rgb.blue;
  }

}
