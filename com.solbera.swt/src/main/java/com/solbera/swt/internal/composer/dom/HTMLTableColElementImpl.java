/*
 * Backs the table column's properties with attributes of the wrapped element. Span is an integer
 * handled by the inherited integer methods, while align, char, charoff, valign and width are
 * strings.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLTableColElement;

public class HTMLTableColElementImpl extends HTMLElementImpl 
		implements HTMLTableColElement 
{
	private static final String ATTR_SPAN = "span";
	private static final String ATTR_ALIGN = "align";
	/**
	 * The ch and chOff properties use the attribute names "char" and "charoff".
	 */
	private static final String ATTR_CHAR = "char";
	private static final String ATTR_CHAROFF = "charoff";
	private static final String ATTR_WIDTH = "width";
	private static final String ATTR_VALIGN = "valign";
	
	HTMLTableColElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public int getSpan() {
		return getAttributeInteger(ATTR_SPAN);
	}

	public void setSpan(int newSpan) {
		setAttributeInteger(ATTR_SPAN, newSpan);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public String getCh() {
		return getAttribute(ATTR_CHAR);
	}

	public String getChOff() {
		return getAttribute(ATTR_CHAROFF);
	}
	
	public String getVAlign() {
		return getAttribute(ATTR_VALIGN);
	}

	/**
	 * Width is returned through getAttribute as a string, so a value like "30%" or "2*" is not
	 * parsed here; only span is treated as a number.
	 */
	public String getWidth() {
		return getAttribute(ATTR_WIDTH);
	}

	public void setAlign(String newAlign) {
		setAttribute(ATTR_ALIGN, newAlign);
	}

	public void setCh(String newCh) {
		setAttribute(ATTR_CHAR, newCh);
	}

	public void setChOff(String newChOff) {
		setAttribute(ATTR_CHAROFF, newChOff);
	}

	public void setVAlign(String newValign) {
		setAttribute(ATTR_VALIGN, newValign);
	}

	public void setWidth(String newWidth) {
		setAttribute(ATTR_WIDTH, newWidth);
	}
}
