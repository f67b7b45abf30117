/*
 * Presents a table section, such as a head, body or foot group, through the W3C
 * HTMLTableSectionElement interface. Its align, char, charoff and valign properties are read and
 * written as strings through the inherited getAttribute and setAttribute. Unlike the table and row
 * wrappers in this package, it keeps no typed native interface, so its attribute accessors rely
 * solely on the superclass.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableSectionElement;

public class HTMLTableSectionElementImpl extends HTMLElementImpl implements HTMLTableSectionElement {

	private static final String ATTR_ALIGN = "align";
	/**
	 * getCh and setCh map to the attribute char, and getChOff and setChOff map to charoff.
	 */
	private static final String ATTR_CHAR = "char";
	private static final String ATTR_CHAROFF = "charoff";
	private static final String ATTR_VALIGN = "valign";

	HTMLTableSectionElementImpl(HTMLElementImpl element) {
		super(element);
	}
	public void deleteRow(int index) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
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
	public void setAlign(String value) {
		setAttribute(ATTR_ALIGN, value);
	}
	public void setCh(String value) {
		setAttribute(ATTR_CHAR, value);
	}
	public void setChOff(String value) {
		setAttribute(ATTR_CHAROFF, value);
	}
	public void setVAlign(String value) {
		setAttribute(ATTR_VALIGN, value);
	}
	public HTMLCollection getRows() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLElement insertRow(int index) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
