/*
 * Backs the list item's value and type properties with the "value" and "type" attributes; value
 * passes through the inherited integer attribute methods, and type through the plain string ones.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLLIElement;

public class HTMLLIElementImpl extends HTMLElementImpl 
		implements HTMLLIElement 
{
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_TYPE = "type";

	HTMLLIElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public int getValue() {
		return getAttributeInteger(ATTR_VALUE);
	}

	public void setValue(int newValue) {
		setAttributeInteger(ATTR_VALUE, newValue);
	}

	public String getType() {
		return getAttribute(ATTR_TYPE);
	}

	public void setType(String newType) {
		setAttribute(ATTR_TYPE, newType);
	}
}
