/*
 * Backs the quote element's cite property with its "cite" attribute, using one key constant for
 * both reading and writing.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLQuoteElement;

public class HTMLQuoteElementImpl extends HTMLElementImpl 
		implements HTMLQuoteElement 
{
	private static final String ATTR_CITE = "cite";
	
	HTMLQuoteElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public String getCite() {
		return getAttribute(ATTR_CITE);
	}

	public void setCite(String newCite) {
		setAttribute(ATTR_CITE, newCite);
	}

}
