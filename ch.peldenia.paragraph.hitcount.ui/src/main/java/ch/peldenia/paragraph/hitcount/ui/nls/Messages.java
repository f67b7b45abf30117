/*
 * Exposes localized UI strings as public static fields, filled when the class first loads by
 * passing the bundle name and this class to CustomNLS.
 */
package ch.peldenia.paragraph.hitcount.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.hitcount.ui.nls.I18n";

	public static String hitcount_ui1;
	
	public static String hitcount_ui2;

	public static String hitcount_ui3;

	
	
	
	// You should no change anything below this point!
	static {
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; its strings are read statically.
	 */
	private Messages() {
	}

}
