/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMBarProp (Gecko engine behind the HTML composer): the
 * visibility of the editing view's scrollbars.
 */
package com.solbera.swt.internal.mozilla;

public class nsIDOMBarProp extends nsISupports {
	public static final String NS_IDOMBARPROP_IID_STRING = "9eb2c150-1d56-11d3-8221-0060083a0bcf";
	public static final nsID NS_IDOMBARPROP_IID = new nsID(NS_IDOMBARPROP_IID_STRING);

	public nsIDOMBarProp(int /*long*/ address) {
		super(address);
	}

	public int getVisible(boolean[] aVisible) {
		return XPCOM.run(() -> {
			aVisible[0] = object(EditorEngine.class).scrollbarsVisible;
			return XPCOM.NS_OK;
		});
	}

	public int setVisible(boolean aVisible) {
		return XPCOM.run(() -> {
			object(EditorEngine.class).scrollbarsVisible = aVisible;
			return XPCOM.NS_OK;
		});
	}
}
