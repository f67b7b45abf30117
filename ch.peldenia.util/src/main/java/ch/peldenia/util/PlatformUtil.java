package ch.peldenia.util;

/**
 * Facts about the system the application runs on.
 */
public final class PlatformUtil {

	private static final String WINDOWS = "windows"; //$NON-NLS-1$

	/**
	 * Windows XP has the version 5.1 (5.2 for its 64-bit edition); Vista starts with 6.
	 */
	private static final int FIRST_MAJOR_AFTER_XP = 6;

	private PlatformUtil() {
	}

	/**
	 * @return the operating system, its version and architecture and the Java version, on one line
	 */
	public static String getSystemInfo() {
		return new StringBuilder().append(System.getProperty("os.name")) //$NON-NLS-1$
				.append(' ').append(System.getProperty("os.version")) //$NON-NLS-1$
				.append(" (").append(System.getProperty("os.arch")).append(')') //$NON-NLS-1$ //$NON-NLS-2$
				.append(", Java ").append(System.getProperty("java.version")) //$NON-NLS-1$ //$NON-NLS-2$
				.append(" (").append(System.getProperty("java.vendor")).append(')') //$NON-NLS-1$ //$NON-NLS-2$
				.toString();
	}

	/**
	 * @return the home directory of the user
	 */
	public static String getUserHome() {
		return System.getProperty("user.home"); //$NON-NLS-1$
	}

	/**
	 * @return <code>true</code> on Windows Vista or a later Windows
	 */
	public static boolean isNewerThenWindowsXP() {
		String osName = System.getProperty("os.name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (!osName.toLowerCase().startsWith(WINDOWS)) {
			return false;
		}
		String version = System.getProperty("os.version", ""); //$NON-NLS-1$ //$NON-NLS-2$
		int dot = version.indexOf('.');
		String major = dot < 0 ? version : version.substring(0, dot);
		try {
			return Integer.parseInt(major) >= FIRST_MAJOR_AFTER_XP;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
