/*
 * Stand-in for the HTML composer's typed view of an IMG element over an element of its Gecko engine;
 * its properties are the element's attributes.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLImageElement;

public class HTMLImageElementImpl extends HTMLElementImpl implements HTMLImageElement {
	private static final String ATTR_NAME = "name";
	private static final String ATTR_ALIGN = "align";
	private static final String ATTR_ALT = "alt";
	private static final String ATTR_BORDER = "border";
	private static final String ATTR_HEIGHT = "height";
	private static final String ATTR_HSPACE = "hspace";
	private static final String ATTR_ISMAP = "ismap";
	private static final String ATTR_LONGDESC = "longdesc";
	private static final String ATTR_SRC = "src";
	private static final String ATTR_USEMAP = "usemap";
	private static final String ATTR_VSPACE = "vspace";
	private static final String ATTR_WIDTH = "width";
	private static final String ATTR_LOWSRC = "lowsrc";

	HTMLImageElementImpl(HTMLElementImpl element) {
		super(element);
	}

	public String getName() {
		return getAttribute(ATTR_NAME);
	}

	public void setName(String name) {
		setAttribute(ATTR_NAME, name);
	}

	public String getAlign() {
		return getAttribute(ATTR_ALIGN);
	}

	public void setAlign(String align) {
		setAttribute(ATTR_ALIGN, align);
	}

	public String getAlt() {
		return getAttribute(ATTR_ALT);
	}

	public void setAlt(String alt) {
		setAttribute(ATTR_ALT, alt);
	}

	public String getBorder() {
		return getAttribute(ATTR_BORDER);
	}

	public void setBorder(String border) {
		setAttribute(ATTR_BORDER, border);
	}

	public String getHeight() {
		return getAttribute(ATTR_HEIGHT);
	}

	public void setHeight(String height) {
		setAttribute(ATTR_HEIGHT, height);
	}

	public String getHspace() {
		return getAttribute(ATTR_HSPACE);
	}

	public void setHspace(String hspace) {
		setAttribute(ATTR_HSPACE, hspace);
	}

	public boolean getIsMap() {
		return getAttributeBoolean(ATTR_ISMAP);
	}

	public void setIsMap(boolean isMap) {
		setAttributeBoolean(ATTR_ISMAP, isMap);
	}

	public String getLongDesc() {
		return getAttribute(ATTR_LONGDESC);
	}

	public void setLongDesc(String longDesc) {
		setAttribute(ATTR_LONGDESC, longDesc);
	}

	public String getSrc() {
		return getAttribute(ATTR_SRC);
	}

	public void setSrc(String src) {
		setAttribute(ATTR_SRC, src);
	}

	public String getUseMap() {
		return getAttribute(ATTR_USEMAP);
	}

	public void setUseMap(String useMap) {
		setAttribute(ATTR_USEMAP, useMap);
	}

	public String getVspace() {
		return getAttribute(ATTR_VSPACE);
	}

	public void setVspace(String vspace) {
		setAttribute(ATTR_VSPACE, vspace);
	}

	public String getWidth() {
		return getAttribute(ATTR_WIDTH);
	}

	public void setWidth(String width) {
		setAttribute(ATTR_WIDTH, width);
	}

	public String getLowSrc() {
		return getAttribute(ATTR_LOWSRC);
	}

	public void setLowSrc(String lowSrc) {
		setAttribute(ATTR_LOWSRC, lowSrc);
	}
}
