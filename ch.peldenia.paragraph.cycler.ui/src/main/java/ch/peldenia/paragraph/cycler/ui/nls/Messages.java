package ch.peldenia.paragraph.cycler.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * NLS fills each public static field from the I18n bundle beside this class by field name;
 * {@link #getString(String)} reads a field by its key.
 */
public class Messages extends NLS {

	public static String cycler0;
	public static String cycler1;
	public static String cycler2;
	public static String cycler3;
	public static String cycler4;
	public static String cycler5;
	public static String cycler6;
	public static String cycler7;
	public static String cycler8;

	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.cycler.ui.nls.I18n"; //$NON-NLS-1$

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
