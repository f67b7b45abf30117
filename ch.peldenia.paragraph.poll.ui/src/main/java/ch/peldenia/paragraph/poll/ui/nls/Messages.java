/*
 * Holds the poll UI's translated strings in public static fields, which CustomNLS fills from the
 * I18n resource bundle when the class is first loaded.
 */
package ch.peldenia.paragraph.poll.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.poll.ui.nls.I18n"; //$NON-NLS-1$

	public static String poll_ui0;
	public static String poll_ui1;
	public static String poll_ui2;
	public static String poll_ui3;
	public static String poll_ui4;
	public static String poll_ui5;

	private Messages() {
	}

	static {
		// initialize resource bundle
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
