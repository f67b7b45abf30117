/*
 * Stand-in for Mozilla's XPCOM interface nsIAppShell (Gecko engine behind the HTML composer). The
 * SWT display runs the event loop, so the shell only records its state.
 */
package com.solbera.swt.internal.mozilla;

public class nsIAppShell extends nsISupports {
	public static final String NS_IAPPSHELL_IID_STRING = "a0757c31-eeac-11d1-9ec1-00aa002fb821";
	public static final nsID NS_IAPPSHELL_IID = new nsID(NS_IAPPSHELL_IID_STRING);

	public nsIAppShell(int /*long*/ address) {
		super(address);
	}

	public int Create(int argc, int[] argv) {
		return XPCOM.run(() -> {
			object(XPCOM.AppShell.class).created = true;
			return XPCOM.NS_OK;
		});
	}

	public int Spinup() {
		return XPCOM.run(() -> {
			XPCOM.AppShell shell = object(XPCOM.AppShell.class);
			if (!shell.created) return XPCOM.NS_ERROR_FAILURE;
			shell.running = true;
			return XPCOM.NS_OK;
		});
	}

	public int Spindown() {
		return XPCOM.run(() -> {
			object(XPCOM.AppShell.class).running = false;
			return XPCOM.NS_OK;
		});
	}
}
