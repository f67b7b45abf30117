/*
 * Holds the plug-in's localized strings as public static fields, which are set once when the class
 * loads by CustomNLS.initializeMessages from the bundle named in BUNDLE_NAME. The static
 * initializer runs on first access to the class, so the fields are set before any caller reads
 * them. The private constructor keeps it a holder of static values only.
 */
package ch.peldenia.paragraph.pagecontents.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static String pagecontents0;
	public static String pagecontents1;
	public static String pagecontents13;
	public static String pagecontents14;
	public static String pagecontents2;
	public static String pagecontents3;
	public static String pagecontents4;
	public static String pagecontents5;
	public static String pagecontents6;
	public static String pagecontents7;
	public static String pagecontents8;
	public static String pagecontents9;
	public static String pagecontents10;
	public static String pagecontents11;
	public static String pagecontents12;

	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.pagecontents.nls.I18n"; //$NON-NLS-1$

	static {
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, this class is never instantiated.
	 */
	private Messages() {
	}
}
