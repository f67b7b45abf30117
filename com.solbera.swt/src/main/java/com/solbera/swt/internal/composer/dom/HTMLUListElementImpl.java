/*
 * Presents an unordered list through the W3C HTMLUListElement interface, storing type as a string
 * attribute and compact as a boolean attribute.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLUListElement;

public class HTMLUListElementImpl extends HTMLElementImpl implements HTMLUListElement {

	private static final String ATTR_TYPE = "type";
	private static final String ATTR_COMPACT = "compact";

	HTMLUListElementImpl(HTMLElementImpl element) {
		super(element);
	}
	/**
	 * The inherited getAttributeBoolean and setAttributeBoolean convert between the compact
	 * attribute and a boolean.
	 */
	public boolean getCompact() {
		return getAttributeBoolean(ATTR_COMPACT);
	}
	public void setCompact(boolean compact) {
		setAttributeBoolean(ATTR_COMPACT, compact);
	}
	public String getType() {
		return getAttribute(ATTR_TYPE);
	}
	public void setType(String type) {
		setAttribute(ATTR_TYPE, type);
	}
}
