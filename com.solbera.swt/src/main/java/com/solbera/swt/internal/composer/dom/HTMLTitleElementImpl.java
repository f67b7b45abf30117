/*
 * Gives a title element's text as the string attribute named text, read and written through the
 * inherited getAttribute and setAttribute.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLTitleElement;

public class HTMLTitleElementImpl extends HTMLElementImpl implements HTMLTitleElement {

	private static final String ATTR_TEXT = "text";

	HTMLTitleElementImpl(HTMLElementImpl element) {
		super(element);
	}
	public String getText() {
		return getAttribute(ATTR_TEXT);
	}
	public void setText(String text) {
		setAttribute(ATTR_TEXT, text);
	}
}
