/*
 * Reads version 2.0 design.xml documents into a DesignInfo. It runs the same shared steps as the
 * 1.0 reader, but it has no separate header element. It takes all per-image settings from
 * attributes with defaults: showInDesignDialog for exchangeable, html for the inverse of CSS-only,
 * and defaultVisibility. Parsing the design always completes before ThemeInfoReader receives the
 * populated info.
 */
package ch.peldenia.core.design.info;

import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.core.design.ImageVisibility;
import ch.peldenia.core.design.ThemeImage;
import ch.peldenia.util.xml.XmlHelper;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DesignInfoReaderTwo represents the reader for version 2.0 design xml files.
 * Refers only to the concrete parsing of the design xml file. The general
 * functionality is inherited from {@link AbstractDesignInfoReader}.
 * 
 *
 */
public final class DesignInfoReaderTwo extends AbstractDesignInfoReader {

	private static final boolean HTML_FEATURES_ENABLED_DEFAULT_VALUE = false;
	/**
	 * A missing showInDesignDialog attribute makes an image exchangeable, so checkHasValue will
	 * require a description for it.
	 */
	private static final boolean EXCHANGEABLE_DEFAULT_VALUE = true;
	private static final String HTML_FEATURES_ENABLED = "html";
	private static final String EXCHANGEABLE = "showInDesignDialog";
	private static final String DEFAULT_VISIBILITY = "defaultVisibility";

	public static IDesignInfo createDesignFromDocument(
			final Document designXml, final URL themeXml) {
		DesignInfoReaderTwo reader = new DesignInfoReaderTwo(designXml, themeXml);
		return reader.getInfo();
	}
	
	private DesignInfoReaderTwo(Document designXml, URL themeXml) {
		super(designXml);
		readIn();
		readThemeXml(themeXml);
	}
	
	private IDesignInfo getInfo() {
		return fInfo;
	}

	private void readImages() {
		addDefaultImages();	
		NodeList images = fDesignXml.getElementsByTagName("image");
		for (int i = 0; i < images.getLength(); i++) {
			Element imageElement = (Element) images.item(i);
			String id = XmlHelper.readStringAttribute(imageElement, "id");
			boolean exchangeable = XmlHelper.readBooleanAttribute(
					imageElement, EXCHANGEABLE, EXCHANGEABLE_DEFAULT_VALUE);
			boolean htmlFeaturesEnabled = XmlHelper.readBooleanAttribute(imageElement, HTML_FEATURES_ENABLED, HTML_FEATURES_ENABLED_DEFAULT_VALUE);
			ImageVisibility visibility = readVisibilityAttribute(imageElement);
			ThemeImage image = null;
			// CSS-only is the inverse of the html attribute. Example: a bare image element with
			// only id x gives exchangeable true, CSS-only true, and visibility visible.
			image = new ThemeImage(id, exchangeable, !htmlFeaturesEnabled, readSize(imageElement));
			image.setVisibility(visibility);
			fInfo.addImage(image);
		}	
	}	
	
	/**
	 * Without a header step, a header image exists only if an image element has the id header.
	 */
	private void readIn() {
		readIsCoreDesign();
		readIsLoadReset();
		readOffMode();
		readForceContent();
		readImages();
		readColors();
		readSidePic();
	}
	

	private void readThemeXml(URL themeXml) {
		ThemeInfoReader.read(themeXml, fInfo);
	}


	private ImageVisibility readVisibilityAttribute(Element imageElement) {
		// A missing attribute uses the name of ImageVisibility.visible, so every image read here
		// gets a visibility.
		String value = XmlHelper.readStringAttribute(imageElement, DEFAULT_VISIBILITY, ImageVisibility.visible.name());
		return ImageVisibility.parse(value);
	}
	

}
