/*
 * Presents a native table element through the W3C HTMLTableElement interface. Presentation
 * properties such as align, border, cellpadding and width are read and written as plain strings:
 * each getter and setter pair routes through the inherited getAttribute and setAttribute with one
 * fixed attribute name. The rows collection comes from the native table interface held in the
 * table field instead. Its out-pointer is wrapped in an HTMLCollectionImpl that also receives the
 * inherited dirtyListener. The only constructor takes an existing HTMLElementImpl, whose node
 * address is shared by the superclass and the table wrapper.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.composer.HTMLCollectionImpl;
import com.solbera.swt.internal.mozilla.nsIDOMHTMLCollection;
import com.solbera.swt.internal.mozilla.nsIDOMHTMLTableElement;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableCaptionElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableSectionElement;

public class HTMLTableElementImpl extends HTMLElementImpl implements HTMLTableElement {

	/**
	 * Attribute names passed to the inherited accessors; each getter and setter pair below uses
	 * exactly one of these, so changing a name changes both the read and the write side at once.
	 */
	private static final String ATTR_ALIGN = "align";
	private static final String ATTR_BGCOLOR = "bgcolor";
	private static final String ATTR_BORDER = "border";
	private static final String ATTR_CELLPADDING = "cellpadding";
	private static final String ATTR_CELLSPACING = "cellspacing";
	private static final String ATTR_FRAME = "frame";
	private static final String ATTR_RULES = "rules";
	private static final String ATTR_SUMMARY = "summary";
	private static final String ATTR_WIDTH = "width";
	/**
	 * Typed view over the same native address as the wrapped element's node; getRows is the only
	 * method that calls it.
	 */
	private nsIDOMHTMLTableElement table;

	/**
	 * Package-private, so only code in this package can turn a generic element into a table
	 * wrapper. The superclass is set up first, and the native address is then taken from the given
	 * element's node.
	 */
	HTMLTableElementImpl(HTMLElementImpl element) {
		super(element);
		table = new nsIDOMHTMLTableElement(element.node.getAddress());
	}
	public void deleteCaption() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public void deleteTFoot() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public void deleteTHead() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public void deleteRow(int index) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}
	public String getBgColor() {
		return getAttribute(ATTR_BGCOLOR);
	}
	public String getBorder() {
		return getAttribute(ATTR_BORDER);
	}
	public String getCellPadding() {
		return getAttribute(ATTR_CELLPADDING);
	}
	public String getCellSpacing() {
		return getAttribute(ATTR_CELLSPACING);
	}
	public String getFrame() {
		return getAttribute(ATTR_FRAME);
	}
	public String getRules() {
		return getAttribute(ATTR_RULES);
	}
	public String getSummary() {
		return getAttribute(ATTR_SUMMARY);
	}
	public String getWidth() {
		return getAttribute(ATTR_WIDTH);
	}
	public void setAlign(String value) {
		setAttribute(ATTR_ALIGN, value);
	}
	public void setBgColor(String value) {
		setAttribute(ATTR_BGCOLOR, value);
	}
	public void setBorder(String value) {
		setAttribute(ATTR_BORDER, value);
	}
	public void setCellPadding(String value) {
		setAttribute(ATTR_CELLPADDING, value);
	}
	public void setCellSpacing(String value) {
		setAttribute(ATTR_CELLSPACING, value);
	}
	public void setFrame(String value) {
		setAttribute(ATTR_FRAME, value);
	}
	public void setRules(String value) {
		setAttribute(ATTR_RULES, value);
	}
	public void setSummary(String value) {
		setAttribute(ATTR_SUMMARY, value);
	}
	public void setWidth(String value) {
		setAttribute(ATTR_WIDTH, value);
	}
	public HTMLCollection getRows() {
		// One-element array used as the out-parameter that receives the native collection's
		// address.
		int[] iface = new int[1];
		int result = table.GetRows(iface);
		// A non-zero status is turned into an INVALID_ACCESS_ERR DOMException rather than returned
		// to the caller.
		if (result != 0)
			throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		// Even after a zero status, a zero address is rejected, so a collection is never built
		// around address 0.
		if (iface[0] == 0)
			throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		// A new wrapper is created on each call, so two getRows results are distinct objects even
		// when they reach the same native collection; each receives the inherited dirtyListener.
		return new HTMLCollectionImpl(dirtyListener, new nsIDOMHTMLCollection(iface[0]));
	}
	public HTMLCollection getTBodies() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLElement createCaption() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLElement createTFoot() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLElement createTHead() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLElement insertRow(int index) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLTableCaptionElement getCaption() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public void setCaption(HTMLTableCaptionElement caption) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}	
	public HTMLTableSectionElement getTFoot() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public HTMLTableSectionElement getTHead() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public void setTFoot(HTMLTableSectionElement tFoot) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public void setTHead(HTMLTableSectionElement tHead) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
