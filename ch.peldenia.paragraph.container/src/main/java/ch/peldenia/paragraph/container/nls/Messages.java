/*
 * Binds each public containerN field to the key of the same name in the I18n bundle when the class
 * loads; the private constructor prevents instances.
 */
package ch.peldenia.paragraph.container.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.container.nls.I18n";

	public static String container0;
	public static String container1;
	public static String container2;
	public static String container3;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
