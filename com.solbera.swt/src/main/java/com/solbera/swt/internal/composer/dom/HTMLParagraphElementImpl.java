/*
 * Backs the paragraph's align property with the "align" attribute; its constructor is public, so
 * code outside the package can also create one.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLParagraphElement;

public class HTMLParagraphElementImpl extends HTMLElementImpl 
		implements HTMLParagraphElement 
{
	private static final String ATTR_ALIGN = "align";
	
	public HTMLParagraphElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public void setAlign(String align) {
		setAttribute(ATTR_ALIGN, align);
	}

}
