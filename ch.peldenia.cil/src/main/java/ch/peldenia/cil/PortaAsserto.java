package ch.peldenia.cil;

import java.util.regex.Pattern;

/**
 * Checks the form of a serial before it is sent. Only the licence server decides whether a serial is valid.
 */
public final class PortaAsserto {

	/** Groups of letters and digits, joined by hyphens. */
	private static final Pattern SERIAL_FORM = Pattern.compile("[A-Za-z0-9]+(-[A-Za-z0-9]+)*"); //$NON-NLS-1$

	/**
	 * @return <code>true</code> if the given text has the form of a serial
	 */
	public static boolean isValidSerial(String aSerial) {
		return aSerial != null && SERIAL_FORM.matcher(aSerial).matches();
	}

	private PortaAsserto() {
	}
}
