/*
 * Backs the pre element's width property with the "width" attribute as an integer; the explicit
 * super calls reach the same inherited integer methods.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLPreElement;

public class HTMLPreElementImpl extends HTMLElementImpl 
		implements HTMLPreElement 
{
	private static final String ATTR_WIDTH = "width";
	
	HTMLPreElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public int getWidth() {
		return super.getAttributeInteger(ATTR_WIDTH);
	}

	public void setWidth(int width) {
		super.setAttributeInteger(ATTR_WIDTH, width);
	}
}
