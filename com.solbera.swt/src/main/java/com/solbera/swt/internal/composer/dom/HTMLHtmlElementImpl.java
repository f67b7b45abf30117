/*
 * Backs the html element's version property with its "version" attribute, and getVersion and
 * setVersion share one key constant, so both always address the same attribute.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLHtmlElement;

public class HTMLHtmlElementImpl extends HTMLElementImpl 
		implements HTMLHtmlElement
{
	private static final String ATTR_VERSION = "version"; 
	
	HTMLHtmlElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public String getVersion() {
		return getAttribute(ATTR_VERSION);
	}

	public void setVersion(String version) {
		setAttribute(ATTR_VERSION, version);
	} 
}
