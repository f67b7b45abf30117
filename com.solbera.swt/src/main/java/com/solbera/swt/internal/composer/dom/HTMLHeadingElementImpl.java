/*
 * Gives heading elements an align property that reads and writes the "align" attribute through the
 * inherited string attribute methods, with no other state.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLHeadingElement;

public class HTMLHeadingElementImpl extends HTMLElementImpl 
		implements HTMLHeadingElement 
{
	private static final String ATTR_ALIGN = "align";
	
	HTMLHeadingElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public void setAlign(String newAlign) {
		setAttribute(ATTR_ALIGN, newAlign);
	}
}
