/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMElement (Gecko engine behind the HTML composer):
 * the attributes of the W3C DOM element behind the handle.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class nsIDOMElement extends nsIDOMNode {
	public static final String NS_IDOMELEMENT_IID_STRING = "a6cf9078-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMELEMENT_IID = new nsID(NS_IDOMELEMENT_IID_STRING);

	public nsIDOMElement(int /*long*/ address) {
		super(address);
	}

	Element element() {
		return object(Element.class);
	}

	public int GetTagName(int aTagName) {
		return XPCOM.run(() -> XPCOM.setString(aTagName, element().getTagName()));
	}

	public int GetAttribute(int name, int result) {
		return XPCOM.run(() -> XPCOM.setString(result, element().getAttribute(XPCOM.string(name))));
	}

	public int SetAttribute(int name, int value) {
		return XPCOM.run(() -> {
			element().setAttribute(XPCOM.string(name), XPCOM.string(value));
			return XPCOM.NS_OK;
		});
	}

	public int RemoveAttribute(int name) {
		return XPCOM.run(() -> {
			element().removeAttribute(XPCOM.string(name));
			return XPCOM.NS_OK;
		});
	}

	public int HasAttribute(int name, boolean[] result) {
		return XPCOM.run(() -> {
			result[0] = element().hasAttribute(XPCOM.string(name));
			return XPCOM.NS_OK;
		});
	}

	public int GetAttributeNode(int name, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, element().getAttributeNode(XPCOM.string(name))));
	}

	public int SetAttributeNode(int newAttr, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, element().setAttributeNode(XPCOM.objectOf(newAttr, Attr.class))));
	}

	public int RemoveAttributeNode(int oldAttr, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, element().removeAttributeNode(XPCOM.objectOf(oldAttr, Attr.class))));
	}

	public int GetElementsByTagName(int name, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, element().getElementsByTagName(XPCOM.string(name))));
	}
}
