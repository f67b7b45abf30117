/*
 * Holds the teaser UI's translatable strings as public static fields; the static block passes the
 * bundle name and this class to CustomNLS.initializeMessages, so the fields are filled when the
 * class is first initialized, before any caller can read them.
 */
package ch.peldenia.paragraph.teaser.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static String teaser_ui0;
	public static String teaser_ui1;
	public static String teaser_ui2;
	public static String teaser_ui11;
	public static String teaser_ui36;
	public static String teaser_ui37;
	public static String teaser_ui38;
	public static String teaser_ui39;
	public static String teaser_ui40;
	public static String teaser_ui41;
	public static String teaser_ui42;
	public static String teaser_ui43;
	public static String teaser_ui44;
	public static String teaser_ui45;
	public static String teaser_ui46;
	public static String teaser_ui47;

	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.teaser.ui.nls.I18n"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is only used through its static fields.
	 */
	private Messages() {
	}
}
