package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.OS;

import java.util.StringTokenizer;

/*
 * Loads the native libraries Mozilla needs and tells where Mozilla lives.
 */

public class MozillaEnvironment {
	/*
	 * These are the libraries that are loaded before the composer-mozilla library
	 * is loaded.
	 */
	private static final String LOAD_LIBRARIES = "msvcr71, msvcp71, nspr4, plc4, plds4, xpcom, js3250, mozz, gkgfx, xpcom_compat";
	private static boolean loaded = false;

	public static void loadLibraries() {
		// Repeated calls are no-ops; the flag is set only after every library has loaded, so a
		// failed run is retried in full next time.
		if (loaded) return;
		StringTokenizer tokenizer = new StringTokenizer(LOAD_LIBRARIES, ", \t\n\r\f");
		while (tokenizer.hasMoreTokens()) {
			System.loadLibrary(tokenizer.nextToken());		
		}
		loaded = true;
	}

	public static String getMozillaPath() {
		// Loads the libraries before asking for the path.
		loadLibraries();
		return	OS.getLibraryPath();
	}
}
