package ch.peldenia.update;

/**
 * Addresses on the update site.
 */
public final class VersionUtil {

	private static final String RELEASE_INFO_EXTENSION = ".html"; //$NON-NLS-1$

	/**
	 * The release information of an installer lies beside it on the update site, under the
	 * installer's name with the extension ".html": <code>http://host/dir/setup-4.1.exe</code> gives
	 * <code>http://host/dir/setup-4.1.html</code>.
	 * 
	 * @param installerUrl
	 *            the address of the installer
	 * @return the address of the page describing the release
	 */
	public static String getReleaseInfoUrlFor(final String installerUrl) {
		final int nameStart = installerUrl.lastIndexOf('/') + 1;
		final int extension = installerUrl.lastIndexOf('.');
		if (extension > nameStart) {
			return installerUrl.substring(0, extension) + RELEASE_INFO_EXTENSION;
		}
		return installerUrl + RELEASE_INFO_EXTENSION;
	}

	private VersionUtil() {
	}

}
