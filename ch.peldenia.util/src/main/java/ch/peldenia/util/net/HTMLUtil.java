package ch.peldenia.util.net;

/**
 * Escapes text for the places where generated pages use it.
 */
public final class HTMLUtil {

	private HTMLUtil() {
	}

	/**
	 * Escapes the characters that HTML gives a meaning (&amp;, &lt;, &gt;, &quot;). Line breaks
	 * stay.
	 * 
	 * @return the text as HTML, an empty string for <code>null</code>
	 */
	public static String encodeTextAsHTML(String text) {
		return escape(text, "&<>\"", "&amp;", "&lt;", "&gt;", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/**
	 * Escapes the text for a double-quoted PHP string: backslash, double quote and dollar sign.
	 * 
	 * @return the escaped text, an empty string for <code>null</code>
	 */
	public static String escapePHP(String text) {
		return escape(text, "\\\"$", "\\\\", "\\\"", "\\$"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Escapes the text for a JavaScript string in single or double quotes.
	 * 
	 * @return the escaped text, an empty string for <code>null</code>
	 */
	public static String escapeJavaScript(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				result.append("\\\\"); //$NON-NLS-1$
				break;
			case '"':
				result.append("\\\""); //$NON-NLS-1$
				break;
			case '\'':
				result.append("\\'"); //$NON-NLS-1$
				break;
			case '\n':
				result.append("\\n"); //$NON-NLS-1$
				break;
			case '\r':
				result.append("\\r"); //$NON-NLS-1$
				break;
			case '\t':
				result.append("\\t"); //$NON-NLS-1$
				break;
			case '/':
				// keeps "</script>" inside a string from ending the script
				result.append(i > 0 && text.charAt(i - 1) == '<' ? "\\/" : "/"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			default:
				if (c < ' ') {
					result.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
				} else {
					result.append(c);
				}
			}
		}
		return result.toString();
	}

	/**
	 * @return the text with each character of chars replaced by the replacement at its index, an
	 *         empty string for <code>null</code>
	 */
	private static String escape(String text, String chars, String... replacements) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int index = chars.indexOf(c);
			if (index < 0) {
				result.append(c);
			} else {
				result.append(replacements[index]);
			}
		}
		return result.toString();
	}

}
