/*
 * Backs the table cell's properties with attributes of the wrapped element. Column and row spans
 * pass through the inherited integer attribute methods, and nowrap through the boolean ones. The
 * remaining attribute-backed properties, sizes included, use the plain string ones. Each getter
 * and setter pair names its attribute through one shared constant.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLTableCellElement;

public class HTMLTableCellElementImpl extends HTMLElementImpl 
		implements HTMLTableCellElement 
{
	private static final String ATTR_COLSPAN = "colspan";
	private static final String ATTR_ROWSPAN = "rowspan";
	private static final String ATTR_NOWRAP = "nowrap";
	private static final String ATTR_ABBR = "abbr";
	private static final String ATTR_ALIGN = "align";
	private static final String ATTR_AXIS = "axis";
	private static final String ATTR_BGCOLOR = "bgcolor";
	/**
	 * The ch and chOff properties map to the attributes "char" and "charoff", as the
	 * getCh/getChOff and setCh/setChOff pairs show.
	 */
	private static final String ATTR_CHAR = "char";
	private static final String ATTR_CHAROFF = "charoff";
	private static final String ATTR_HEIGHT = "height";
	private static final String ATTR_WIDTH = "width";
	private static final String ATTR_SCOPE = "scope";
	private static final String ATTR_VALIGN = "valign";
	
	HTMLTableCellElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public int getCellIndex() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	/**
	 * Read as an integer under "colspan"; how a missing or non-numeric value converts is left to
	 * the inherited getAttributeInteger.
	 */
	public int getColSpan() {
		return getAttributeInteger(ATTR_COLSPAN);
	}

	public int getRowSpan() {
		return getAttributeInteger(ATTR_ROWSPAN);
	}
	
	/**
	 * The nowrap flag comes from getAttributeBoolean, so the rule for presence or absence is set
	 * by the superclass.
	 */
	public boolean getNoWrap() {
		return getAttributeBoolean(ATTR_NOWRAP);
	}

	public void setColSpan(int newColSpan) {
		setAttributeInteger(ATTR_COLSPAN, newColSpan);
	}

	public void setRowSpan(int newRowSpan) {
		setAttributeInteger(ATTR_ROWSPAN, newRowSpan);
	}
	
	public void setNoWrap(boolean noWrap) {
		setAttributeBoolean(ATTR_NOWRAP, noWrap);
	}

	public String getAbbr() {
		return getAttribute(ATTR_ABBR);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public String getAxis() {
		return getAttribute(ATTR_AXIS);
	}

	public String getBgColor() {
		return getAttribute(ATTR_BGCOLOR);
	}

	public String getCh() {
		return getAttribute(ATTR_CHAR);
	}

	public String getChOff() {
		return getAttribute(ATTR_CHAROFF);
	}

	public String getHeaders() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	/**
	 * Height and width stay strings, so values such as "50%" or "120" are handed over without
	 * numeric parsing.
	 */
	public String getHeight() {
		return getAttribute(ATTR_HEIGHT);
	}

	public String getScope() {
		return getAttribute(ATTR_SCOPE);
	}

	public String getVAlign() {
		return getAttribute(ATTR_VALIGN);
	}

	public String getWidth() {
		return getAttribute(ATTR_WIDTH);
	}

	public void setAbbr(String newAbbr) {
		setAttribute(ATTR_ABBR, newAbbr);
	}

	public void setAlign(String newAlign) {
		setAttribute(ATTR_ALIGN, newAlign);
	}

	public void setAxis(String newAxis) {
		setAttribute(ATTR_AXIS, newAxis);
	}

	public void setBgColor(String newBgColor) {
		setAttribute(ATTR_BGCOLOR, newBgColor);
	}

	public void setCh(String newCh) {
		setAttribute(ATTR_CHAR, newCh);
	}

	public void setChOff(String newChOff) {
		setAttribute(ATTR_CHAROFF, newChOff);
	}

	public void setHeaders(String newHeaders) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	public void setHeight(String newHeight) {
		setAttribute(ATTR_HEIGHT, newHeight);
	}

	public void setScope(String newScope) {
		setAttribute(ATTR_SCOPE, newScope);
	}

	/**
	 * Writes the lowercase "valign" key that getVAlign reads, despite the property's mixed-case
	 * name.
	 */
	public void setVAlign(String newValign) {
		setAttribute(ATTR_VALIGN, newValign);
	}

	public void setWidth(String newWidth) {
		setAttribute(ATTR_WIDTH, newWidth);
	}
}
