package ch.peldenia.image.collection.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the image collections. NLS fills each public static field from the I18n bundle by
 * field name; {@link #getString(String)} reads a field by its key.
 */
public class Messages extends NLS {

	public static String imgg1;
	public static String imgg2;
	public static String imgg3;
	public static String insertImage;

	private static final String BUNDLE_NAME = "ch.peldenia.image.collection.nls.I18n"; //$NON-NLS-1$

	static {
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * @return the text of the given key, or "!key!" if there is none
	 */
	public static String getString(String key) {
		return CustomNLS.getString(Messages.class, key);
	}

	private Messages() {
	}
}
