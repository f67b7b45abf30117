/*
 * Backs the ordered list's start, compact and type properties with attributes: start goes through
 * the inherited integer methods, compact through the boolean ones and type through the string
 * ones, with each getter and setter sharing a single key constant.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLOListElement;

public class HTMLOListElementImpl extends HTMLElementImpl 
		implements HTMLOListElement
{
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_COMPACT = "compact";
	private static final String ATTR_START = "start";
	
	HTMLOListElementImpl(HTMLElementImpl impl) {
		super(impl);
	}
	
	public int getStart() {
		return getAttributeInteger(ATTR_START);
	}
	
	public boolean getCompact() {
		return getAttributeBoolean(ATTR_COMPACT);
	}
	
	public void setStart(int start) {
		setAttributeInteger(ATTR_START, start);
	}
	
	public void setCompact(boolean compact) {
		setAttributeBoolean(ATTR_COMPACT, compact);
	}


	public String getType() {
		return getAttribute(ATTR_TYPE);
	}

	public void setType(String newType) {
		setAttribute(ATTR_TYPE, newType);
	}
}
