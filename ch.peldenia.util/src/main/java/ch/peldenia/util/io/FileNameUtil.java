package ch.peldenia.util.io;

import java.text.Normalizer;

/**
 * File names that every web server takes.
 */
public final class FileNameUtil {

	private static final char REPLACEMENT = '_';

	private static final String[][] TRANSCRIPTIONS = { { "\u00e4", "ae" }, { "\u00f6", "oe" }, { "\u00fc", "ue" },
			{ "\u00c4", "Ae" }, { "\u00d6", "Oe" }, { "\u00dc", "Ue" }, { "\u00df", "ss" } };

	/**
	 * @return true for [a-z], [A-Z] and [0-9].
	 */
	public static boolean isAlphaNumeric(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
	}

	/**
	 * Umlauts are written out ("\u00e4" gives "ae"), accents are dropped and every other character
	 * that is neither alphanumeric nor one of ".", "-" and "_" becomes "_". For example
	 * "M\u00fcller & S\u00f6hne.html" gives "Mueller___Soehne.html".
	 */
	public static String normalizeFileName(String name) {
		String result = name;
		for (String[] transcription : TRANSCRIPTIONS) {
			result = result.replace(transcription[0], transcription[1]);
		}
		result = Normalizer.normalize(result, Normalizer.Form.NFD);
		StringBuilder builder = new StringBuilder(result.length());
		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);
			if (Character.getType(c) == Character.NON_SPACING_MARK) {
				continue;
			}
			if (isAlphaNumeric(c) || c == '.' || c == '-' || c == '_') {
				builder.append(c);
			} else {
				builder.append(REPLACEMENT);
			}
		}
		return builder.toString();
	}

	private FileNameUtil() {
	}

}
