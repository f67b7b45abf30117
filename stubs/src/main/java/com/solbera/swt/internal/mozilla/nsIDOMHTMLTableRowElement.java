/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMHTMLTableRowElement (Gecko engine behind the HTML
 * composer).
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.html.HTMLTableRowElement;

public class nsIDOMHTMLTableRowElement extends nsIDOMElement {
	public static final String NS_IDOMHTMLTABLEROWELEMENT_IID_STRING = "a6cf90b6-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMHTMLTABLEROWELEMENT_IID = new nsID(NS_IDOMHTMLTABLEROWELEMENT_IID_STRING);

	public nsIDOMHTMLTableRowElement(int /*long*/ address) {
		super(address);
	}

	public int GetRowIndex(int[] aRowIndex) {
		return XPCOM.run(() -> {
			aRowIndex[0] = object(HTMLTableRowElement.class).getRowIndex();
			return XPCOM.NS_OK;
		});
	}
}
