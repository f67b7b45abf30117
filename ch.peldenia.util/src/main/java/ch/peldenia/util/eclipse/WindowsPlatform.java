package ch.peldenia.util.eclipse;

import ch.peldenia.util.assertion.Assert;

import org.eclipse.swt.program.Program;

/**
 * Hands things over to the operating system. Works without a running workbench, so that the
 * dialogs shown before it (licence, update) can use it too.
 */
public final class WindowsPlatform {

	/**
	 * Opens the address in the system's web browser. A failure is logged.
	 */
	public static void openExternalBrowser(String url) {
		if (!Program.launch(url)) {
			Assert.log("Could not open the browser for " + url);
		}
	}

	private WindowsPlatform() {
	}

}
