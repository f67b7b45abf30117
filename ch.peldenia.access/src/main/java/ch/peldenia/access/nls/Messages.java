/*
 * Holds the access plugin's localized strings. The static initializer has Eclipse NLS fill each
 * public static field from the I18n bundle, matching field names to keys.
 */
package ch.peldenia.access.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	public static String access0;
	public static String access1;
	public static String access2;
	public static String access3;
	public static String access4;
	public static String access5;
	public static String access6;
	public static String access6_1;
	public static String access7;
	public static String access8;
	public static String access8_1;
	public static String access9;

	private static final String BUNDLE_NAME = "ch.peldenia.access.nls.I18n"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, since only the static fields are used.
	 */
	private Messages() {
	}
}
