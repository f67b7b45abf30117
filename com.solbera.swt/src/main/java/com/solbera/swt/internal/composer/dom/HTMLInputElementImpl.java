/*
 * Maps HTMLInputElement properties onto attributes of the wrapped element, and each getter and
 * setter pair shares one name constant, so both always touch the same attribute. String properties
 * go through getAttribute and setAttribute, numeric ones through getAttributeInteger and
 * setAttributeInteger, and flags through getAttributeBoolean and setAttributeBoolean, all
 * inherited from HTMLElementImpl. The default-prefixed properties are the ones tied to markup:
 * defaultChecked uses the "checked" attribute and defaultValue uses the "value" attribute.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

public class HTMLInputElementImpl extends HTMLElementImpl 
		implements HTMLInputElement 
{
	/**
	 * This key is spelled in mixed case, as is the access key constant below, while every other
	 * key here is lowercase; the string is passed on as written, so changing its case changes
	 * which attribute name is used.
	 */
	private static final String ATTR_TABINDEX = "tabIndex";
	private static final String ATTR_ACCESSKEY = "accessKey";
	private static final String ATTR_DISABLED = "disabled";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_MAXLENGTH = "maxlength";
	private static final String ATTR_CHECKED = "checked";
	private static final String ATTR_READONLY = "readonly";
	
	private static final String ATTR_ACCEPT = "accept";
	private static final String ATTR_ALIGN = "align";
	private static final String ATTR_ALT = "alt";
	private static final String ATTR_SIZE = "size";
	private static final String ATTR_SRC = "src";
	private static final String ATTR_USEMAP = "usemap";

	/**
	 * Package-private, so only code in this package builds instances, each from an existing
	 * HTMLElementImpl handed straight to the superclass constructor.
	 */
	HTMLInputElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public HTMLFormElement getForm() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	/**
	 * Read as an integer under the "maxlength" key; how an absent or non-numeric value converts is
	 * decided by the inherited getAttributeInteger.
	 */
	public int getMaxLength() {
		return getAttributeInteger(ATTR_MAXLENGTH);
	}

	public int getTabIndex() {
		return getAttributeInteger(ATTR_TABINDEX);
	}

	public void blur() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public void click() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public void focus() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public void select() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public boolean getChecked() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	/**
	 * Reports the flag stored under the "checked" attribute, which is why this is the default
	 * checked state taken from markup.
	 */
	public boolean getDefaultChecked() {
		return getAttributeBoolean(ATTR_CHECKED);
	}

	public boolean getDisabled() {
		return getAttributeBoolean(ATTR_DISABLED);
	}

	public boolean getReadOnly() {
		return getAttributeBoolean(ATTR_READONLY);
	}

	public void setMaxLength(int newMaxLength) {
		setAttributeInteger(ATTR_MAXLENGTH, newMaxLength);
	}

	public void setTabIndex(int newTabIndex) {
		setAttributeInteger(ATTR_TABINDEX, newTabIndex);
	}
	
	public void setChecked(boolean checked) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public void setDefaultChecked(boolean defaultChecked) {
		setAttributeBoolean(ATTR_CHECKED, defaultChecked);
	}

	public void setDisabled(boolean disabled) {
		setAttributeBoolean(ATTR_DISABLED, disabled);
	}

	public void setReadOnly(boolean readOnly) {
		setAttributeBoolean(ATTR_READONLY, readOnly);
	}

	public String getAccept() {
		return getAttribute(ATTR_ACCEPT);
	}

	public String getAccessKey() {
		return getAttribute(ATTR_ACCESSKEY);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public String getAlt() {
		return getAttribute(ATTR_ALT);
	}

	/**
	 * Returns the "value" attribute, the default value written in markup.
	 */
	public String getDefaultValue() {
		return getAttribute(ATTR_VALUE);
	}

	public String getName() {
		return getAttribute(ATTR_NAME);
	}

	/**
	 * Size is handled here as a string, unlike the integer tabIndex and maxlength, so no numeric
	 * conversion takes place.
	 */
	public String getSize() {
		return getAttribute(ATTR_SIZE);
	}

	public String getSrc() {
		return getAttribute(ATTR_SRC);
	}

	public String getType() {
		return getAttribute(ATTR_TYPE);
	}

	public String getUseMap() {
		return getAttribute(ATTR_USEMAP);
	}

	public String getValue() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public void setAccept(String newAccept) {
		setAttribute(ATTR_ACCEPT, newAccept);
	}

	public void setAccessKey(String newAccessKey) {
		setAttribute(ATTR_ACCESSKEY, newAccessKey);
	}

	public void setAlign(String newAlign) {
		setAttribute(ATTR_ALIGN, newAlign);
	}

	public void setAlt(String newAlt) {
		setAttribute(ATTR_ALT, newAlt);
	}

	public void setDefaultValue(String newDefaultValue) {
		setAttribute(ATTR_VALUE, newDefaultValue);
	}

	public void setName(String newName) {
		setAttribute(ATTR_NAME, newName);
	}	

	public void setSize(String newSize) {
		setAttribute(ATTR_SIZE, newSize);
	}

	public void setSrc(String newSrc) {
		setAttribute(ATTR_SRC, newSrc);
	}

	public void setUseMap(String newUseMap) {
		setAttribute(ATTR_USEMAP, newUseMap);
	}

	public void setValue(String newValue) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}
}
