/*
 * Holds string constants for HTML element names, attribute names and attribute values, plus a few
 * complete tags and an entity. It also has one helper that builds an opening div tag with a class
 * attribute.
 */
package ch.peldenia.core.generator.html;

public class HTMLConstants {

  public static final String A_ELEMENT = "a";
  public static final String A_HREF = "href";
  public static final String A_TARGET = "target";
  public static final String IMG_ELEMENT = "img";
  public static final String SPAN_ELEMENT = "span";
  public static final String H1_ELEMENT = "h1";
  public static final String H2_ELEMENT = "h2";
  public static final String H3_ELEMENT = "h3";
  public static final String H4_ELEMENT = "h4";
  public static final String H5_ELEMENT = "h5";
  public static final String H6_ELEMENT = "h6";
  public static final String BR_ELEMENT = "br";
  public static final String P_ELEMENT = "p";
  public static final String OL_ELEMENT = "ol";
  public static final String UL_ELEMENT = "ul";
  public static final String LI_ELEMENT = "li";
  public static final String DIV_ELEMENT = "div";
  public static final String SCRIPT_ELEMENT = "script";
  public static final String NAME = "name";
  public static final String CLASS_ATTRIBUTE = "class";
  public static final String BODY = "body";
  public static final String STYLE_ATTRIBUTE = "style";
  /**
   * Opening part of any closing tag; appending an element name and > completes it, as in </div>.
   */
  public static final String BEGIN_A_CLOSING_TAG = "</";
  public static final String TOP = "top";
  public static final String A_TARGET_BLANK = "_blank";
  public static final String A_TARGET_SELF = "_self";
  public static final String ID_ATTRIBUTE = "id";
  public static final String TABLE_ELEMENT = "table";
  public static final String TBODY_ELEMENT = "tbody";
  public static final String TR_ELEMENT = "tr";
  public static final String TD_ELEMENT = "td";
  /**
   * Complete tags rather than bare names, so these can be appended to output directly.
   */
  public static final String DIV_TAG_CLOSE = "</div>";
  public static final String BR_TAG = "<br />";
  /**
   * Two consecutive line-break tags: <br /><br />.
   */
  public static final String DOUBLE_BR_TAG = BR_TAG + BR_TAG;

  public static final String BGCOLOR_ATTRIBUTE = "bgcolor";
  public static final String SMALL_ELEMENT = "small";
  public static final String BIG_ELEMENT = "big";
  public static final String HEAD_TAG = "<head>";
  public static final String HEAD_TAG_END = "</head>";
  public static final String I_ELEMENT = "i";
  public static final String U_ELEMENT = "u";
  public static final String B_ELEMENT = "b";
  /**
   * HTML entity for a non-breaking space.
   */
  public static final String NO_BR_SPACE = "&nbsp;";
  public static final String WIDTH = "width";
  public static final String HEIGHT = "height";
  public static final String IMG_SRC = "src";
  public static final String PERCENTAGE = "%";
  public static final String PX = "px";
  /**
   * Attribute names for the table element.
   */
  public static final String CELL_PADDING = "cellpadding";
  public static final String CELL_SPACING = "cellspacing";

  /**
   * Built with String.format; for classAttribute box the result is <div class="box">. The value
   * goes in as given, with no escaping, and the div is left open.
   */
  public static final String getDivWithClassAttribute(String classAttribute) {
    return String.format("<%s %s=\"%s\">", HTMLConstants.DIV_ELEMENT,
        HTMLConstants.CLASS_ATTRIBUTE, classAttribute);
  }

}
