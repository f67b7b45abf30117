/*
 * Stand-in for Mozilla's XPCOM interface nsIURIRefObject (Gecko engine behind the HTML composer): an
 * element of the in-memory document that refers to a URI (href, src, background).
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Element;

public class nsIURIRefObject extends nsISupports {
	public static final String NS_IURIREFOBJECT_IID_STRING = "2226927e-1dd2-11b2-b57f-faab47288563";
	public static final nsID NS_IURIREFOBJECT_IID = new nsID(NS_IURIREFOBJECT_IID_STRING);

	public nsIURIRefObject(int /*long*/ address) {
		super(address);
	}

	public int GetNode(int[] aNode) {
		return XPCOM.run(() -> XPCOM.out(aNode, object(Element.class)));
	}
}
