/*
 * Presents a textarea through the W3C HTMLTextAreaElement interface. The cols, rows and tab index
 * values are read as integers from the matching attributes through the inherited
 * getAttributeInteger. The remaining members answer without consulting the native element.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLTextAreaElement;

public class HTMLTextAreaElementImpl extends HTMLElementImpl implements HTMLTextAreaElement {

	private static final String ATTR_TABINDEX = "tabIndex";
	private static final String ATTR_COLS = "cols";
	private static final String ATTR_ROWS = "rows";

	/**
	 * Takes over an existing generic element by handing it to the superclass constructor; no
	 * native interface of its own is created.
	 */
	HTMLTextAreaElementImpl(HTMLElementImpl element) {
		super(element);
	}

	/**
	 * The inherited getAttributeInteger decides how missing or non-numeric attribute text becomes
	 * an int, and the same holds for getRows and getTabIndex.
	 */
	public int getCols() {
		return getAttributeInteger(ATTR_COLS);
	}

	public int getRows() {
		return getAttributeInteger(ATTR_ROWS);
	}

	public int getTabIndex() {
		return getAttributeInteger(ATTR_TABINDEX);
	}

	public void blur() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
				"no implementation");
	}

	public void focus() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
				"no implementation");
	}

	public void select() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
				"no implementation");
	}

	public boolean getDisabled() {
		return false;
	}

	public boolean getReadOnly() {
		return false;
	}

	public void setCols(int cols) {
	}

	public void setRows(int rows) {
	}

	public void setTabIndex(int tabIndex) {
	}

	public void setDisabled(boolean disabled) {
	}

	public void setReadOnly(boolean readOnly) {
	}

	public String getAccessKey() {
		return null;
	}

	public String getDefaultValue() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getType() {
		return null;
	}

	public String getValue() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
				"no implementation");
	}

	public void setAccessKey(String accessKey) {
	}

	public void setDefaultValue(String defaultValue) {
	}

	public void setName(String name) {
	}

	public void setValue(String value) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
				"no implementation");
	}

	public HTMLFormElement getForm() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
				"not implemented yet");
	}
}
