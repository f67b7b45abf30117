package ch.peldenia.util.text;

import java.util.regex.Pattern;

/**
 * Helpers around strings.
 */
public final class StringUtil {

	private static final Pattern HEAD_TAG = Pattern.compile("</?head\\s*>", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	private static final Pattern LINE_BREAK = Pattern.compile("\r\n|\r|\n"); //$NON-NLS-1$

	private StringUtil() {
	}

	/**
	 * Splits a text into its lines. Empty lines are left out.
	 * 
	 * @return the lines, without line breaks
	 */
	public static String[] extract(String text) {
		if (text == null || text.length() == 0) {
			return new String[0];
		}
		String[] lines = LINE_BREAK.split(text);
		int count = 0;
		for (String line : lines) {
			if (line.length() > 0) {
				count++;
			}
		}
		String[] result = new String[count];
		int i = 0;
		for (String line : lines) {
			if (line.length() > 0) {
				result[i++] = line;
			}
		}
		return result;
	}

	/**
	 * @return the text without its <code>&lt;head&gt;</code> and <code>&lt;/head&gt;</code> tags
	 */
	public static String removeHeadTags(String text) {
		if (text == null) {
			return null;
		}
		return HEAD_TAG.matcher(text).replaceAll(""); //$NON-NLS-1$
	}

	/**
	 * @return the text without a slash at its end
	 */
	public static String removeTrailingSlash(String text) {
		if (text != null && text.endsWith("/")) { //$NON-NLS-1$
			return text.substring(0, text.length() - 1);
		}
		return text;
	}

}
