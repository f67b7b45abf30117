/*
 * Fills a DesignInfo from a theme XML file: the static read method builds an instance whose
 * constructor does all the work and is then discarded. The constructor parses the URL's stream
 * into a DOM, sets the theme name, then writes a value onto each referenced color. Colors are not
 * created here, so every colorRef must already exist in the DesignInfo before reading starts.
 */
package ch.peldenia.core.design.info;

import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.xml.XmlHelper;

import java.io.IOException;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the theme xml information into the corresponding objects
 * 
 * 
 */
public final class ThemeInfoReader {
  private static final String LABEL_ATTR = "label";
  private static final String THEME_TAG = "theme";
  private static final String VALUE_ATTR = "value";
  private static final String COLOR_DEFINITION_ATTR_COLOR_REF = "colorRef";
  private static final String COLOR_DEFINITION_TAG_NAME = "colorDefinition";

  /**
   * Reades the theme xml information into the designInfo object
   * 
   * @param themeXml
   *          the url which points to the file
   * @param designInfo
   *          the info object to store the information
   */
  public static void read(URL themeXml, DesignInfo designInfo) {
    // The instance is not kept; its constructor applies every change to designInfo.
    new ThemeInfoReader(themeXml, designInfo);
  }

  private final DesignInfo fDesignInfo;

  private Document fThemeXml;

  /**
   * Order matters only for failure: an unreadable stream fails before designInfo is touched, while
   * a bad color entry fails after the theme name is already set.
   */
  private ThemeInfoReader(URL xmlLocation, DesignInfo designInfo) {

    fDesignInfo = designInfo;
    try {
      fThemeXml = XmlHelper.parseDocument(xmlLocation.openStream());
    } catch (IOException e) {
      // The IOException is wrapped so callers need no checked exception, and the message keeps the
      // failing URL.
      throw new IllegalStateException("Cannot read theme file " + xmlLocation, e);
    }
    readThemeName();
    readColorDefinitions();
  }

  /**
   * Each colorDefinition element is matched by its colorRef to an existing color and gets its
   * value attribute as the new color string. For example, colorRef "c1" with value "#ff0000" sets
   * that string on color c1.
   */
  private void readColorDefinitions() {
    NodeList colors = fThemeXml.getElementsByTagName(COLOR_DEFINITION_TAG_NAME);
    for (int i = 0; i < colors.getLength(); i++) {
      Element colorDef = (Element) colors.item(i);
      String id = XmlHelper.readStringAttribute(colorDef, COLOR_DEFINITION_ATTR_COLOR_REF);
      IThemeColor color = fDesignInfo.getColor(id);
      // An unknown colorRef stops reading here, so later definitions in the file stay unapplied.
      Assert.assertStateNotNull(color, "color " + id + " missing in design.xml");
      color.setColor(XmlHelper.readStringAttribute(colorDef, VALUE_ATTR));
    }
  }

  /**
   * Only the first theme element in the document is used, and its label attribute becomes the
   * theme name.
   */
  private void readThemeName() {
    NodeList themes = fThemeXml.getElementsByTagName(THEME_TAG);
    Node themeNode = themes.item(0);
    fDesignInfo.setThemeName(themeNode.getAttributes().getNamedItem(LABEL_ATTR).getNodeValue());
  }

}
