package ch.peldenia.image.sizedesc.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the size descriptions. NLS fills each public static field from the I18n bundle by
 * field name.
 */
public class Messages extends NLS {

	public static String width;
	public static String height;
	public static String dimension;
	public static String maxFill;

	private static final String BUNDLE_NAME = "ch.peldenia.image.sizedesc.nls.I18n"; //$NON-NLS-1$

	static {
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
