/*
 * Shares the parsing steps for design.xml documents among the version-specific readers. A subclass
 * constructor passes in the parsed document, and this base creates the DesignInfo that every read
 * method fills. The subclass then calls the read methods in its own order. Order matters: defaults
 * are added before the XML entries. An entry with the same id therefore replaces a default while
 * keeping its position in DesignInfo's insertion-ordered maps.
 */
package ch.peldenia.core.design.info;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.design.OffMode;
import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.design.ThemeColor;
import ch.peldenia.core.design.ThemeImage;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.util.xml.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class for design.xml readers; the subclasses
 * should only implement the unique parsing of a
 * document. Common parsing elements should be implemented
 * in this base class.
 * 
 *
 */

public abstract class AbstractDesignInfoReader {

	protected static final String DESIGN = "design";

	protected static final String IS_CORE = "isCore";
	
	protected static final String IS_LOAD_RESET = "loadReset";

	protected static final String PELDENIA_SALE_LOGO = "weblicowSaleLogo";
	
	protected static final String PELDENIA_LOGO = "peldeniaLogo";
	
	protected static final String CHECK = "check";
	
	protected static final String HOSTING = "hosting";
	
	protected static final String COMMUNICATION = "communication";
	
	protected static final String NEWS_STAR = "newsStar";
	
	protected static final String NEWS_STAR_ACTIVE = "newsStarActive";
	
	protected static final String HEADER_PIC_DEFAULT = "default";
	
	protected static final String SIZE_TAG = "size";

	private static final String OFF_MODE_TAG = "offMode";

	private static final String OFF_MODE_TAG_DIV = "div";

	private static final String OFF_MODE_TAG_VLAUE = "value";

	private static final String FORCE_CONTENT_TAG = "forceContent";

	private static final String FORCE_CONTENT_TAG_CONTENT = "content";

	private static final String FORCE_CONTENT_TAG_VALUE = "value";

	private static final String VALUE_FORCE_MAIN_NAVIGATION = "mainNav";

	private static final String VALUE_FORCE_SUB_NAVIGATION = "subNav";

	private static final String VALUE_FORCE_SUB_SUB_NAVIGATION = "subSubNav";

	private static final String LEFT_CONTENT = "leftContent";

	private static final String RIGTH_CONTENT = "rightContent";

	private static final String HEIGHT = "height";

	private static final String WIDTH = "width";

	private static final String MAX_WIDTH = "maxWidth";

	private static final String MIN_WIDTH = "minWidth";

	private static final String MAX_HEIGHT = "maxHeight";

	private static final String MIN_HEIGHT = "minHeight";
	
	private static final String SIDE_PIC_TAG = "sidePic";

	/**
	 * Created empty in the constructor and filled by the read methods; subclasses return this same
	 * instance as their result.
	 */
	protected final DesignInfo fInfo;

	protected final Document fDesignXml;

	protected AbstractDesignInfoReader(Document designXml) {
		fDesignXml = designXml;
		fInfo = new DesignInfo();
	}

	protected void addDefaultColors() {
		for (String colorId : DesignDefaultColors.getDefaultColorNames()) {
			fInfo.addColor(new ThemeColor(colorId));
		}
	}

	/**
	 * Both logos are created non-exchangeable, not CSS-only and with an empty SizeHint. An image
	 * element with the same id, read afterwards, replaces them.
	 */
	protected final void addDefaultImages() {

		final ThemeImage peldeniaSaleLogo = new ThemeImage(
				PELDENIA_SALE_LOGO, false,false, new SizeHint());
		final ThemeImage peldeniaLogo = new ThemeImage(
				PELDENIA_LOGO, false,false, new SizeHint());
		fInfo.addImage(peldeniaSaleLogo);
		fInfo.addImage(peldeniaLogo);
	}

	/**
	 * The default colors go in first, so the 30 default ids keep the front positions even when the
	 * XML redefines one of them.
	 */
	protected void readColors() {
		addDefaultColors();
		final NodeList colors = fDesignXml.getElementsByTagName("color");
		for (int i = 0; i < colors.getLength(); i++) {
			Element color = (Element) colors.item(i);
			String id = XmlHelper.readStringAttribute(color, "id");
			fInfo.addColor(new ThemeColor(id));
		}
	}

	/**
	 * Each forceContent element maps its value to a navigation depth for the named content area.
	 * Content names other than leftContent and rightContent are ignored. A later element for the
	 * same area overwrites an earlier one.
	 */
	protected void readForceContent() {
		final NodeList forceContentElements = fDesignXml
				.getElementsByTagName(FORCE_CONTENT_TAG);
		for (int i = 0; i < forceContentElements.getLength(); i++) {
			final Node forceContentElement = forceContentElements.item(i);
			final String contentName = XmlHelper.readStringAttribute(
					forceContentElement, FORCE_CONTENT_TAG_CONTENT);
			final String localValue = XmlHelper.readStringAttribute(
					forceContentElement, FORCE_CONTENT_TAG_VALUE);
			final int depth = getDepth(localValue);
			if (contentName.equals(LEFT_CONTENT)) {
				fInfo.setLeftContentForceDepth(depth);
			} else if (contentName.equals(RIGTH_CONTENT)) {
				fInfo.setRightContentForceDepth(depth);
			}
		}
	}

	protected void readIsCoreDesign() {
		Element designElement = XmlHelper.readSingleTag(fDesignXml, DESIGN);
		// A missing isCore attribute reads as false.
		fInfo.setIsCoreDesign(XmlHelper.readBooleanAttribute(designElement,
				IS_CORE, false));
	}

	protected void readIsLoadReset() {
		Element designElement = XmlHelper.readSingleTag(fDesignXml, DESIGN);
		// Unlike isCore, a missing loadReset attribute defaults to true.
		fInfo.setIsLoadReset(XmlHelper.readBooleanAttribute(designElement,
				IS_LOAD_RESET, true));
	}

	protected void readOffMode() {
		// The siteId element is preset to Empty so that, without an offMode element for it, it
		// does not fall through to DesignInfo's Remove default. An offMode element naming siteId
		// still overrides this preset.
		fInfo.setOffMode(ContentElement.siteId.name(), OffMode.Empty);
		final NodeList offModeElements = fDesignXml
				.getElementsByTagName(OFF_MODE_TAG);
		for (int i = 0; i < offModeElements.getLength(); i++) {
			Node offModeElem = offModeElements.item(i);
			OffMode offMode = OffMode.getOffMode(XmlHelper
					.readStringAttribute(offModeElem,
							OFF_MODE_TAG_VLAUE));
			fInfo.setOffMode(XmlHelper
					.readStringAttribute(offModeElem,
							OFF_MODE_TAG_DIV), offMode);
		}
	}
	
	/**
	 * The side picture is stored apart from the image map under the id sidePic, with both flags
	 * false.
	 */
	protected void readSidePic() {
		Element sidePicTag = XmlHelper.readSingleTag(fDesignXml, SIDE_PIC_TAG);
		ThemeImage sidePic = new ThemeImage(
				SIDE_PIC_TAG, false, false, readSize(sidePicTag));
		fInfo.setSidePic(sidePic);
	}

	/**
	 * Only the first size element below the image element is used, searching all descendants.
	 * Without one, an empty SizeHint is returned. Width and height are read without defaults,
	 * while each bound falls back to SizeHint.MAX_SIZE or MIN_SIZE.
	 */
	protected ISizeHint readSize(final Element imageElement) {
		final Node node = readSizeTag(imageElement);
		if (node == null) {
			return new SizeHint();
		} else {
			final int width = XmlHelper.readIntAttribute(node, WIDTH);
			final int height = XmlHelper.readIntAttribute(node, HEIGHT);
			final int maxWidth = XmlHelper.readIntAttribute(node,
					MAX_WIDTH, SizeHint.MAX_SIZE);
			final int minWidth = XmlHelper.readIntAttribute(node,
					MIN_WIDTH, SizeHint.MIN_SIZE);
			final int maxHeight = XmlHelper.readIntAttribute(node,
					MAX_HEIGHT, SizeHint.MAX_SIZE);
			final int minHeight = XmlHelper.readIntAttribute(node,
					MIN_HEIGHT, SizeHint.MIN_SIZE);
			return new SizeHint(width, height, maxWidth,
					minWidth, maxHeight, minHeight);
		}
	}
	
	/**
	 * Example: mainNav gives 1, subNav 2 and subSubNav 3. Any other value, such as an unknown
	 * word, gives Integer.MAX_VALUE.
	 */
	private int getDepth(final String property) {
		if (property.equals(VALUE_FORCE_MAIN_NAVIGATION)) {
			return 1;
		} else if (property.equals(VALUE_FORCE_SUB_NAVIGATION)) {
			return 2;
		} else if (property.equals(VALUE_FORCE_SUB_SUB_NAVIGATION)) {
			return 3;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	private Node readSizeTag(final Element imageElement) {
		return imageElement.getElementsByTagName(SIZE_TAG).item(0);
	}

}
