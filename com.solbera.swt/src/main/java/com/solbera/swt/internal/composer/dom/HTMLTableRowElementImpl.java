/*
 * Presents a native table row through the W3C HTMLTableRowElement interface. The align, bgcolor,
 * char, charoff and valign properties are stored as attributes through the inherited string
 * accessors. The row index is read from the native row interface, which is built from the wrapped
 * element's node address.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.mozilla.nsIDOMHTMLTableRowElement;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableRowElement;

public class HTMLTableRowElementImpl extends HTMLElementImpl implements HTMLTableRowElement {

	private static final String ATTR_ALIGN = "align";
	private static final String ATTR_BGCOLOR = "bgcolor";
	/**
	 * getCh and setCh use the attribute name char, and getChOff and setChOff use charoff.
	 */
	private static final String ATTR_CHAR = "char";
	private static final String ATTR_CHAROFF = "charoff";
	private static final String ATTR_VALIGN = "valign";
	/**
	 * Native row interface over the same address as the element's node; getRowIndex is its only
	 * caller.
	 */
	private nsIDOMHTMLTableRowElement row;

	HTMLTableRowElementImpl(HTMLElementImpl element) {
		super(element);
		row = new nsIDOMHTMLTableRowElement(element.node.getAddress());
	}
	public int getRowIndex() {
		// The native call writes the index into result[0]. For a row whose native index is 2, a
		// zero status makes the method return 2. Any non-zero status throws INVALID_ACCESS_ERR
		// before result is read.
		int[] result = new int[1];
		int retCode = row.GetRowIndex(result);
		if (retCode != 0)
			throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		return result[0];
	}
	public int getSectionRowIndex() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public void deleteCell(int cellIndex) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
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
	public String getVAlign() {
		return getAttribute(ATTR_VALIGN);
	}
	public void setAlign(String value) {
		setAttribute(ATTR_ALIGN, value);
	}
	public void setBgColor(String value) {
		setAttribute(ATTR_BGCOLOR, value);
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
	public HTMLCollection getCells() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLElement insertCell(int index) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
