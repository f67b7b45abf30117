package ch.peldenia.util.text;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Helpers around strings.
 */
public final class StringUtil {

	private static final Pattern HEAD_TAG = Pattern.compile("</?head\\s*>", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	private StringUtil() {
	}

	/**
	 * Splits a text into its lines. Empty lines are left out.
	 * 
	 * @return the lines, without line breaks
	 */
	public static String[] extract(String text) {
		if (text == null) {
			return new String[0];
		}
		return StringUtils.split(text, "\r\n"); //$NON-NLS-1$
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
		return StringUtils.removeEnd(text, "/"); //$NON-NLS-1$
	}

}
