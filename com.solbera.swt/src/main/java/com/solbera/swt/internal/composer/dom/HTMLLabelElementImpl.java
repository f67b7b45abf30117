/*
 * Backs a label's accessKey and htmlFor properties with attributes of the wrapped element, each
 * pair of getter and setter sharing one key constant.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLLabelElement;

public class HTMLLabelElementImpl extends HTMLElementImpl 
		implements HTMLLabelElement 
{
	/**
	 * This key is mixed case, unlike "for" below, and is passed to the attribute methods exactly
	 * as written.
	 */
	private static final String ATTR_ACCESSKEY = "accessKey";
	/**
	 * The property is named htmlFor, but the attribute it reads and writes is plain "for".
	 */
	private static final String ATTR_HTMLFOR = "for";

	HTMLLabelElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public String getAccessKey() {
		return getAttribute(ATTR_ACCESSKEY);
	}

	public String getHtmlFor() {
		return getAttribute(ATTR_HTMLFOR);
	}

	public void setAccessKey(String newAccessKey) {
		setAttribute(ATTR_ACCESSKEY, newAccessKey);
	}

	public void setHtmlFor(String newHtmlFor) {
		setAttribute(ATTR_HTMLFOR, newHtmlFor);
	}
	
	public HTMLFormElement getForm() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
