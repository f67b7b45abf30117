package ch.peldenia.paragraph.imageslider.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Retrieves i18n messages. The keys (e.g. "CaptionContent_0", "ImageSliderParagraphProperties.0")
 * are not all valid field names, so they are read from the I18n bundle beside this class by key.
 */
public class Messages {

	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.imageslider.nls.I18n"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @return the text of the given key, or "!key!" if there is none
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
