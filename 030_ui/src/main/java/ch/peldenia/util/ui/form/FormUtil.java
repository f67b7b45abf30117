package ch.peldenia.util.ui.form;

/**
 * Helpers for the markup of FormText.
 */
public final class FormUtil {

	/**
	 * @return the text with the characters that are markup in FormText ("&amp;", "&lt;", "&gt;",
	 *         '"' and "'") written as entities, so that it shows as it is.
	 */
	public static String escape(String text) {
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				result.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				result.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				result.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				result.append("&quot;"); //$NON-NLS-1$
				break;
			case '\'':
				result.append("&apos;"); //$NON-NLS-1$
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}

	private FormUtil() {
	}

}
