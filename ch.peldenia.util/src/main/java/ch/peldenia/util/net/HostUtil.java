package ch.peldenia.util.net;

/**
 * Helpers around the address of the site's host.
 */
public final class HostUtil {

	private static final String SCHEME_SEPARATOR = "://"; //$NON-NLS-1$

	private static final String HTTP = "http://"; //$NON-NLS-1$

	private HostUtil() {
	}

	/**
	 * Gives an address a scheme: "www.example.com" becomes "http://www.example.com". Addresses with
	 * a scheme stay as they are.
	 */
	public static String toCanonicalURL(String address) {
		String result = address == null ? "" : address.trim(); //$NON-NLS-1$
		if (result.contains(SCHEME_SEPARATOR)) {
			return result;
		}
		return HTTP + result;
	}

	/**
	 * @return the host of the address, e.g. "www.example.com" of "http://www.example.com/path"
	 */
	public static String extractHost(String url) {
		String rest = afterScheme(url);
		int end = rest.length();
		for (char c : new char[] { '/', ':', '?', '#' }) {
			int index = rest.indexOf(c);
			if (index >= 0 && index < end) {
				end = index;
			}
		}
		return rest.substring(0, end);
	}

	/**
	 * @return the path of the address without a trailing slash, e.g. "/sub" of
	 *         "http://www.example.com/sub/", an empty string if it has none
	 */
	public static String getPathPart(String url) {
		String rest = afterScheme(url);
		int slash = rest.indexOf('/');
		if (slash < 0) {
			return ""; //$NON-NLS-1$
		}
		String path = rest.substring(slash);
		while (path.endsWith("/")) { //$NON-NLS-1$
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	private static String afterScheme(String url) {
		String result = toCanonicalURL(url);
		return result.substring(result.indexOf(SCHEME_SEPARATOR) + SCHEME_SEPARATOR.length());
	}

}
