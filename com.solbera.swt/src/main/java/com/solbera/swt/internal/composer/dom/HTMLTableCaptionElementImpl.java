/*
 * Backs the table caption's align property with the "align" attribute, sharing one key constant
 * between its getter and setter.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLTableCaptionElement;

public class HTMLTableCaptionElementImpl extends HTMLElementImpl 
		implements HTMLTableCaptionElement 
{
	private static final String ATTR_ALIGN = "align";
	
	HTMLTableCaptionElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public void setAlign(String newAlign) {
		setAttribute(ATTR_ALIGN, newAlign);
	}
	
	
}
