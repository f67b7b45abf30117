/*
 * Stand-in for the HTML composer's typed view of a BR element over an element of its Gecko engine;
 * its properties are the element's attributes.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLBRElement;

public class HTMLBRElementImpl extends HTMLElementImpl implements HTMLBRElement {
	private static final String ATTR_CLEAR = "clear";

	HTMLBRElementImpl(HTMLElementImpl element) {
		super(element);
	}

	public String getClear() {
		return getAttribute(ATTR_CLEAR);
	}

	public void setClear(String clear) {
		setAttribute(ATTR_CLEAR, clear);
	}
}
