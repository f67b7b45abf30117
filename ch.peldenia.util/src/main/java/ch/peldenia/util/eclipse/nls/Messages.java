/*
 * On class load, NLS sets util1 from the bundle key of the same name.
 */
package ch.peldenia.util.eclipse.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "ch.peldenia.util.eclipse.nls.I18n"; //$NON-NLS-1$

	public static String util1;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
