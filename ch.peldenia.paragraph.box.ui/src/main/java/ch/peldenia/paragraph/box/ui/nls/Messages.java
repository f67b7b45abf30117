package ch.peldenia.paragraph.box.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * NLS fills each public static field from the I18n bundle beside this class by field name;
 * {@link #getString(String)} reads a field by its key.
 */
public class Messages extends NLS {

	public static String box0;
	public static String box1;

	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.box.ui.nls.I18n"; //$NON-NLS-1$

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
