/*
 * Reads version 1.0 design.xml documents into a DesignInfo. The constructor runs the shared and
 * version-specific design readers in a fixed order, and then passes the already-populated info to
 * ThemeInfoReader with the theme URL. Images are built from image elements with an explicit
 * exchangeable attribute. An optional single header element becomes the header image. The static
 * createDesignFromDocument is the entry point after the factory has chosen this reader.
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
 * DesignInfoReaderOne represents the reader for version 1.0 design xml files.
 * Refers only to the concrete parsing of the design xml file. The general
 * functionality is inherited from {@link AbstractDesignInfoReader}.
 * 
 *
 */

public final class DesignInfoReaderOne extends AbstractDesignInfoReader {

	private static final String EXCHANGEABLE = "exchangeable";

	private static final String CSS_ONLY = "cssOnly";

	private static final String HEADER_TAG = "header";

	public static IDesignInfo createDesignFromDocument(
			final Document designXml, final URL themeXml) {
		final DesignInfoReaderOne designInfo = new DesignInfoReaderOne(
				designXml, themeXml);
		return designInfo.getInfo();
	}

	/**
	 * Despite being on this class, this goes through DesignInfoFactory, so a document declaring
	 * version 2.0 is read by DesignInfoReaderTwo.
	 */
	public static IDesignInfo createDesignInfoFromURL(
			final URL designXml, final URL themeXml) {
		final Document document = XmlHelper.parseDocument(designXml);
		return DesignInfoFactory.createDesignFromDocument(document, themeXml);
	}

	private DesignInfoReaderOne(Document designXml, URL themeXml) {
		super(designXml);
		readDesignXml();
		readThemeXml(themeXml);
	}

	private void addImagesFromXML() {
		NodeList images = fDesignXml.getElementsByTagName("image");
		for (int i = 0; i < images.getLength(); i++) {
			Element imageElement = (Element) images.item(i);
			String id = XmlHelper.readStringAttribute(imageElement, "id");
			// Read without a default value, unlike cssOnly, which falls back to false.
			boolean exchangeable = XmlHelper.readBooleanAttribute(
					imageElement, EXCHANGEABLE);
			boolean cssOnly = XmlHelper.readBooleanAttribute(imageElement, CSS_ONLY, false);
			ThemeImage image = null;
			// Both branches differ only in the exchangeable flag. XML images get no visibility
			// here, unlike in the 2.0 reader.
			if (exchangeable) {
				image = new ThemeImage(id, true, cssOnly, readSize(imageElement));
			} else {
				image = new ThemeImage(id, false, cssOnly, readSize(imageElement));
			}
			fInfo.addImage(image);
		}
	}

	private IDesignInfo getInfo() {
		return fInfo;
	}

	/**
	 * Images come before colors and the side picture, and the header picture comes last.
	 * setHeaderPic therefore overwrites any image element whose id is header.
	 */
	private void readDesignXml() {
		readIsCoreDesign();
		readIsLoadReset();
		readOffMode();
		readForceContent();
		readImages();
		readColors();
		readSidePic();
		readHeaderPic();
	}

	private void readHeaderPic() {
		// Read headerpic; not all themes need a header pic.
		boolean hasHeaderPic = (fDesignXml
				.getElementsByTagName(HEADER_TAG).getLength() == 1);
		if (!hasHeaderPic) {
			return;
		}
		Element headerPicTag = XmlHelper.readSingleTag(fDesignXml,
				HEADER_TAG);
		final ThemeImage headerPic = new ThemeImage(
				HEADER_TAG, false, false, readSize(headerPicTag));
		// Setting a description makes getDescription return this text instead of the id.
		headerPic.setDescription("Kopfbild");
		headerPic.setVisibility(ImageVisibility.parse(XmlHelper
				.readStringAttribute(headerPicTag, HEADER_PIC_DEFAULT)));
		fInfo.setHeaderPic(headerPic);
	}

	private void readImages() {
		addDefaultImages();
		addImagesFromXML();

	}

	private void readThemeXml(URL themeXml) {
		ThemeInfoReader.read(themeXml, fInfo);
	}

}
