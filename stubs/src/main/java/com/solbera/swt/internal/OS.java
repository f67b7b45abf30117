/*
 * Stand-in for the native OS bridge of the HTML composer's Gecko (XULRunner) embedding, which
 * told where the Gecko runtime is installed.
 */
package com.solbera.swt.internal;

public class OS {
	/** The directory of the Gecko runtime; none is installed with the in-memory stand-in. */
	public static String getLibraryPath() {
		return null;
	}
}
