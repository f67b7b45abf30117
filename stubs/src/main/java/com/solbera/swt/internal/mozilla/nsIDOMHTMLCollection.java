/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMHTMLCollection (Gecko engine behind the HTML
 * composer).
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.html.HTMLCollection;

public class nsIDOMHTMLCollection extends nsISupports {
	public static final String NS_IDOMHTMLCOLLECTION_IID_STRING = "a6cf9083-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMHTMLCOLLECTION_IID = new nsID(NS_IDOMHTMLCOLLECTION_IID_STRING);

	public nsIDOMHTMLCollection(int /*long*/ address) {
		super(address);
	}

	public int GetLength(int[] aLength) {
		return XPCOM.run(() -> {
			aLength[0] = object(HTMLCollection.class).getLength();
			return XPCOM.NS_OK;
		});
	}

	public int Item(int index, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(HTMLCollection.class).item(index)));
	}

	public int NamedItem(int name, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(HTMLCollection.class).namedItem(XPCOM.string(name))));
	}
}
