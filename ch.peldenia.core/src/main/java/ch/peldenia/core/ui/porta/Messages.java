package ch.peldenia.core.ui.porta;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the licence and update dialogs. NLS fills each public static field from the I18n bundle by field
 * name; {@link #getString(String)} reads a field by its key.
 */
public class Messages extends NLS {

	public static String InstallerUpdateInformationDialog_0;
	public static String InstallerUpdateInformationDialog_1;
	public static String UpdateHandlerBuilder_0;
	public static String UpdateHandler_0;
	public static String UpdateHandler_1;
	public static String UpdateHandler_2;
	public static String UpdateHandler_3;
	public static String UpdateHandler_4;
	public static String UpdateHandler_5;
	public static String UpdateHandler_6;
	public static String d264;
	public static String d265;
	public static String lic0;
	public static String lic1;
	public static String lic2;
	public static String lic3;
	public static String lic5;
	public static String lic6;
	public static String lic7;
	public static String lic8;
	public static String lic9;
	public static String lic10;
	public static String lic12;
	public static String lic13;
	public static String lic14;
	public static String lic15;
	public static String lic20;
	public static String lic21;
	public static String lic22;
	public static String lic23;
	public static String lic24;
	public static String lic25;
	public static String lic26;
	public static String lic27;
	public static String lic28;
	public static String lic31;
	public static String lic32;
	public static String lic33;
	public static String lic34;
	public static String lic35;
	public static String lic36;
	public static String lic37;
	public static String lic38;
	public static String lic39;
	public static String lic40;
	public static String lic41;
	public static String lic42;

	private static final String BUNDLE_NAME = "ch.peldenia.core.ui.porta.I18n"; //$NON-NLS-1$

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
