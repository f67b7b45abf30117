/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMNodeList (Gecko engine behind the HTML composer).
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.NodeList;

public class nsIDOMNodeList extends nsISupports {
	public static final String NS_IDOMNODELIST_IID_STRING = "a6cf907d-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMNODELIST_IID = new nsID(NS_IDOMNODELIST_IID_STRING);

	public nsIDOMNodeList(int /*long*/ address) {
		super(address);
	}

	public int GetLength(int[] aLength) {
		return XPCOM.run(() -> {
			aLength[0] = object(NodeList.class).getLength();
			return XPCOM.NS_OK;
		});
	}

	public int Item(int index, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(NodeList.class).item(index)));
	}
}
