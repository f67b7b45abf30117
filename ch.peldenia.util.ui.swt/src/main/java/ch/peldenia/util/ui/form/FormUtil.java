package ch.peldenia.util.ui.form;

import ch.peldenia.util.net.HTMLUtil;

/**
 * Helpers for the markup of FormText.
 */
public final class FormUtil {

	/**
	 * @return the text with the characters that are markup in FormText ("&amp;", "&lt;", "&gt;",
	 *         '"' and "'") written as entities, so that it shows as it is.
	 */
	public static String escape(String text) {
		return HTMLUtil.encodeTextAsHTML(text).replace("'", "&apos;"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private FormUtil() {
	}

}
