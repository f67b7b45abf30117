/*
 * Stand-in for the HTML composer's typed view of the BODY element over an element of its Gecko engine;
 * its properties are the element's attributes.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLBodyElement;

public class HTMLBodyElementImpl extends HTMLElementImpl implements HTMLBodyElement {
	private static final String ATTR_ALINK = "alink";
	private static final String ATTR_BACKGROUND = "background";
	private static final String ATTR_BGCOLOR = "bgcolor";
	private static final String ATTR_LINK = "link";
	private static final String ATTR_TEXT = "text";
	private static final String ATTR_VLINK = "vlink";

	HTMLBodyElementImpl(HTMLElementImpl element) {
		super(element);
	}

	public String getALink() {
		return getAttribute(ATTR_ALINK);
	}

	public void setALink(String aLink) {
		setAttribute(ATTR_ALINK, aLink);
	}

	public String getBackground() {
		return getAttribute(ATTR_BACKGROUND);
	}

	public void setBackground(String background) {
		setAttribute(ATTR_BACKGROUND, background);
	}

	public String getBgColor() {
		return getAttribute(ATTR_BGCOLOR);
	}

	public void setBgColor(String bgColor) {
		setAttribute(ATTR_BGCOLOR, bgColor);
	}

	public String getLink() {
		return getAttribute(ATTR_LINK);
	}

	public void setLink(String link) {
		setAttribute(ATTR_LINK, link);
	}

	public String getText() {
		return getAttribute(ATTR_TEXT);
	}

	public void setText(String text) {
		setAttribute(ATTR_TEXT, text);
	}

	public String getVLink() {
		return getAttribute(ATTR_VLINK);
	}

	public void setVLink(String vLink) {
		setAttribute(ATTR_VLINK, vLink);
	}
}
