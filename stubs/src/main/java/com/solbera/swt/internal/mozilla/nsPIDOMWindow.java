/*
 * Stand-in for Mozilla's private window interface nsPIDOMWindow (Gecko engine behind the HTML
 * composer). The editing view is its own root window, and its document handles its events.
 */
package com.solbera.swt.internal.mozilla;

public class nsPIDOMWindow extends nsISupports {
	public static final String NS_PIDOMWINDOW_IID_STRING = "3aa80781-7e6a-11d3-bf87-00105a1b0627";
	public static final nsID NS_PIDOMWINDOW_IID = new nsID(NS_PIDOMWINDOW_IID_STRING);

	public nsPIDOMWindow(int /*long*/ address) {
		super(address);
	}

	public int GetPrivateRoot(int[] aRoot) {
		return XPCOM.run(() -> XPCOM.out(aRoot, object(EditorEngine.class)));
	}

	public int GetChromeEventHandler(int[] aHandler) {
		return XPCOM.run(() -> XPCOM.out(aHandler, object(EditorEngine.class).getDocument()));
	}
}
