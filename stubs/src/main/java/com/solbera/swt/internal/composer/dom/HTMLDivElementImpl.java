/*
 * Stand-in for the HTML composer's typed view of a DIV element over an element of its Gecko engine;
 * its properties are the element's attributes.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLDivElement;

public class HTMLDivElementImpl extends HTMLElementImpl implements HTMLDivElement {
	private static final String ATTR_ALIGN = "align";

	HTMLDivElementImpl(HTMLElementImpl element) {
		super(element);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public void setAlign(String align) {
		setAttribute(ATTR_ALIGN, align);
	}
}
