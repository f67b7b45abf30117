/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMHTMLTableElement (Gecko engine behind the HTML
 * composer).
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.html.HTMLTableElement;

public class nsIDOMHTMLTableElement extends nsIDOMElement {
	public static final String NS_IDOMHTMLTABLEELEMENT_IID_STRING = "a6cf90b2-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMHTMLTABLEELEMENT_IID = new nsID(NS_IDOMHTMLTABLEELEMENT_IID_STRING);

	public nsIDOMHTMLTableElement(int /*long*/ address) {
		super(address);
	}

	public int GetRows(int[] aRows) {
		return XPCOM.run(() -> XPCOM.out(aRows, object(HTMLTableElement.class).getRows()));
	}
}
