/*
 * Holds the bundle's translated strings as static fields, which NLS fills from the I18n properties
 * bundle when the class loads.
 */
package ch.peldenia.websearch.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static String websearch0;

	public static String websearch1;
	public static String websearch2;
	public static String websearch3;
	
	private static final String BUNDLE_NAME = "ch.peldenia.websearch.nls.I18n"; //$NON-NLS-1$

	static {
		// initialize resource bundles
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
