/*
 * Holds the translated UI strings for the form paragraph UI as public static String fields, which
 * other classes read directly, as PasteRowOperation reads form_ui4 for its label.
 */
package ch.peldenia.paragraph.form.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle whose keys the static block below binds to these fields.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.form.ui.nls.I18n";//$NON-NLS-1$

	public static String form_ui0;

	public static String form_ui1;

	public static String form_ui11;

	public static String form_ui12;

	public static String form_ui13;

	public static String form_ui14;

	public static String form_ui15;

	public static String form_ui16;

	public static String form_ui17;

	public static String form_ui18;

	public static String form_ui2;

	public static String form_ui3;

	public static String form_ui4;

	public static String form_ui5;

	public static String form_ui6;

	public static String form_ui7;

	public static String form_ui8;

	public static String form_ui9;

	public static String form_ui10;

	public static String form_t0;

	public static String form_t1;

	public static String form_t2;

	public static String form_t3;

	public static String form_t4;

	public static String form_t5;

	public static String form_t6;

	static {
		// initialize resource bundle
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
