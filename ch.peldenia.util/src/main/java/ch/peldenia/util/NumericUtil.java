package ch.peldenia.util;

/**
 * Checks of numbers given as text.
 */
public final class NumericUtil {

	private NumericUtil() {
	}

	/**
	 * @return <code>true</code> if the text is an int in decimal notation
	 */
	public static boolean isValidInt(String text) {
		if (text == null) {
			return false;
		}
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
