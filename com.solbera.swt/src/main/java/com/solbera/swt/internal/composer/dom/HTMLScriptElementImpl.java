/*
 * Backs the script element's properties with attributes of the wrapped element. Defer is a boolean
 * flag read and written through the inherited boolean methods, and the rest are plain strings.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLScriptElement;

public class HTMLScriptElementImpl extends HTMLElementImpl 
		implements HTMLScriptElement 
{
	private static final String ATTR_DEFER = "defer";
	private static final String ATTR_CHARSET = "charset";
	private static final String ATTR_EVENT = "event";
	/**
	 * The htmlFor property reads and writes the attribute named "for".
	 */
	private static final String ATTR_HTMLFOR = "for";
	private static final String ATTR_SRC = "src";
	private static final String ATTR_TEXT = "text";
	private static final String ATTR_TYPE = "type";
	
	HTMLScriptElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public boolean getDefer() {
		return getAttributeBoolean(ATTR_DEFER);
	}

	public void setDefer(boolean newDefer) {
		setAttributeBoolean(ATTR_DEFER, newDefer);
	}

	public String getCharset() {
		return getAttribute(ATTR_CHARSET);
	}

	public String getEvent() {
		return getAttribute(ATTR_EVENT);
	}

	public String getHtmlFor() {
		return getAttribute(ATTR_HTMLFOR);
	}

	public String getSrc() {
		return getAttribute(ATTR_SRC);
	}

	/**
	 * The script text is kept in an attribute named "text", so this code does not read the
	 * element's child content.
	 */
	public String getText() {
		return getAttribute(ATTR_TEXT);
	}

	public String getType() {
		return getAttribute(ATTR_TYPE);
	}

	public void setCharset(String newCharset) {
		setAttribute(ATTR_CHARSET, newCharset);
	}

	public void setEvent(String newEvent) {
		setAttribute(ATTR_EVENT, newEvent);
	}

	public void setHtmlFor(String newHtmlFor) {
		setAttribute(ATTR_HTMLFOR, newHtmlFor);
	}

	public void setSrc(String newSrc) {
		setAttribute(ATTR_SRC, newSrc);
	}

	/**
	 * Writes the same "text" attribute that getText reads.
	 */
	public void setText(String newText) {
		setAttribute(ATTR_TEXT, newText);
	}

	public void setType(String newType) {
		setAttribute(ATTR_TYPE, newType);
	}
}
