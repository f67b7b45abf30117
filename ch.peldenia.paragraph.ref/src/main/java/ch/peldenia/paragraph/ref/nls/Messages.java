/*
 * Holds message strings that NLS fills from the ch.peldenia.paragraph.ref.nls.I18n bundle when the
 * class loads.
 */
package ch.peldenia.paragraph.ref.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static String img0;
	public static String img1;
	public static String ref4;
	public static String ref5;
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.ref.nls.I18n";

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
