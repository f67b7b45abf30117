/*
 * Stand-in for Mozilla's XPCOM interface nsIHTMLInlineTableEditor (Gecko engine behind the HTML
 * composer): the row and column buttons shown on a table, which are not drawn here.
 */
package com.solbera.swt.internal.mozilla;

public class nsIHTMLInlineTableEditor extends nsISupports {
	public static final String NS_IHTMLINLINETABLEEDITOR_IID_STRING = "eda2e65c-a758-451f-9b05-77cb8de74ed2";
	public static final nsID NS_IHTMLINLINETABLEEDITOR_IID = new nsID(NS_IHTMLINLINETABLEEDITOR_IID_STRING);

	public nsIHTMLInlineTableEditor(int /*long*/ address) {
		super(address);
	}

	/** No row or column buttons are ever shown, so there are none to hide. */
	public int HideInlineTableEditingUI() {
		return XPCOM.run(() -> {
			object(EditorEngine.class);
			return XPCOM.NS_OK;
		});
	}
}
