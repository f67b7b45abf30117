/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMNamedNodeMap (Gecko engine behind the HTML composer):
 * the attribute map of an element of the in-memory document.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.NamedNodeMap;

public class nsIDOMNamedNodeMap extends nsISupports {
	public static final String NS_IDOMNAMEDNODEMAP_IID_STRING = "a6cf907b-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMNAMEDNODEMAP_IID = new nsID(NS_IDOMNAMEDNODEMAP_IID_STRING);

	public nsIDOMNamedNodeMap(int /*long*/ address) {
		super(address);
	}

	NamedNodeMap map() {
		return object(NamedNodeMap.class);
	}

	public int getLength(int[] aLength) {
		return XPCOM.run(() -> {
			aLength[0] = map().getLength();
			return XPCOM.NS_OK;
		});
	}

	public int GetNamedItem(int name, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, map().getNamedItem(XPCOM.string(name))));
	}

	public int SetNamedItem(int arg, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, map().setNamedItem(XPCOM.node(arg))));
	}

	public int RemoveNamedItem(int name, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, map().removeNamedItem(XPCOM.string(name))));
	}

	public int Item(int index, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, map().item(index)));
	}
}
