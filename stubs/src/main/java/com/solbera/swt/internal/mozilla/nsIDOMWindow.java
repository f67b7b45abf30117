/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMWindow (Gecko engine behind the HTML composer). The
 * window of the editing view is kept by EditorEngine, which holds its document and scrollbar state.
 */
package com.solbera.swt.internal.mozilla;

public class nsIDOMWindow extends nsISupports {
	public static final String NS_IDOMWINDOW_IID_STRING = "a6cf906b-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMWINDOW_IID = new nsID(NS_IDOMWINDOW_IID_STRING);

	public nsIDOMWindow(int /*long*/ address) {
		super(address);
	}

	public int GetDocument(int[] aDocument) {
		return XPCOM.run(() -> XPCOM.out(aDocument, object(EditorEngine.class).getDocument()));
	}

	/** The scrollbars' nsIDOMBarProp. */
	public int GetScrollbars(int[] aScrollbars) {
		return XPCOM.run(() -> XPCOM.out(aScrollbars, object(EditorEngine.class)));
	}
}
