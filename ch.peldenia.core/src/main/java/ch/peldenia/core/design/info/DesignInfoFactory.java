package ch.peldenia.core.design.info;

import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.util.xml.XmlHelper;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * factory to create the design info object. Based on the given design xml
 * an instance of the relevant DesignInfoReader must be chosen to create the final
 * design info object.
 * 
 *
 */
public final class DesignInfoFactory {

	private static final String DESIGN_ELEMENT = "design";

	private static final String VERSION_ATTRIBUTE = "version";

	private static final String VERSION_1 = "1.0";

	private static final String VERSION_2 = "2.0";

	private static final String DEFAULT_VERSION = VERSION_1;

	private DesignInfoFactory() {
	}

	/**
	 * Only "2.0", compared ignoring case, selects the version 2 reader; a missing attribute or any
	 * other value, unknown ones included, falls to version 1.
	 */
	public static IDesignInfo createDesignFromDocument(
			final Document designXml, final URL themeXml) {
		String versionString = readVersion(designXml);
		if (versionString.equalsIgnoreCase(VERSION_2)) {
			return DesignInfoReaderTwo
					.createDesignFromDocument(designXml, themeXml);
		} else {
			return DesignInfoReaderOne.createDesignFromDocument(designXml,
					themeXml);
		}
	}

	private static String readVersion(final Document designXml) {
		Element designElement = XmlHelper
				.readSingleTag(designXml, DESIGN_ELEMENT);
		return XmlHelper.readStringAttribute(designElement, VERSION_ATTRIBUTE,
				DEFAULT_VERSION);
	}
}
