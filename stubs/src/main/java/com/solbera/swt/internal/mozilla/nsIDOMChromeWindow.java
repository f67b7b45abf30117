/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMChromeWindow (Gecko engine behind the HTML composer).
 */
package com.solbera.swt.internal.mozilla;

public class nsIDOMChromeWindow extends nsISupports {
	public static final String NS_IDOMCHROMEWINDOW_IID_STRING = "445fa0fc-2151-4cb4-83d3-34c3e39453de";
	public static final nsID NS_IDOMCHROMEWINDOW_IID = new nsID(NS_IDOMCHROMEWINDOW_IID_STRING);

	public nsIDOMChromeWindow(int /*long*/ address) {
		super(address);
	}

	public int SetCursor(int aCursor) {
		return XPCOM.run(() -> {
			object(EditorEngine.class).cursor = XPCOM.string(aCursor);
			return XPCOM.NS_OK;
		});
	}
}
