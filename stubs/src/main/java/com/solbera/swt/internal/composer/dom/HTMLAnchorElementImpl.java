/*
 * Stand-in for the HTML composer's typed view of an A (link or anchor) element over an element of its Gecko engine;
 * its properties are the element's attributes.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLAnchorElement;

public class HTMLAnchorElementImpl extends HTMLElementImpl implements HTMLAnchorElement {
	private static final String ATTR_ACCESSKEY = "accesskey";
	private static final String ATTR_CHARSET = "charset";
	private static final String ATTR_COORDS = "coords";
	private static final String ATTR_HREF = "href";
	private static final String ATTR_HREFLANG = "hreflang";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_REL = "rel";
	private static final String ATTR_REV = "rev";
	private static final String ATTR_SHAPE = "shape";
	private static final String ATTR_TABINDEX = "tabindex";
	private static final String ATTR_TARGET = "target";
	private static final String ATTR_TYPE = "type";

	HTMLAnchorElementImpl(HTMLElementImpl element) {
		super(element);
	}

	public String getAccessKey() {
		return getAttribute(ATTR_ACCESSKEY);
	}

	public void setAccessKey(String accessKey) {
		setAttribute(ATTR_ACCESSKEY, accessKey);
	}

	public String getCharset() {
		return getAttribute(ATTR_CHARSET);
	}

	public void setCharset(String charset) {
		setAttribute(ATTR_CHARSET, charset);
	}

	public String getCoords() {
		return getAttribute(ATTR_COORDS);
	}

	public void setCoords(String coords) {
		setAttribute(ATTR_COORDS, coords);
	}

	public String getHref() {
		return getAttribute(ATTR_HREF);
	}

	public void setHref(String href) {
		setAttribute(ATTR_HREF, href);
	}

	public String getHreflang() {
		return getAttribute(ATTR_HREFLANG);
	}

	public void setHreflang(String hreflang) {
		setAttribute(ATTR_HREFLANG, hreflang);
	}

	public String getName() {
		return getAttribute(ATTR_NAME);
	}

	public void setName(String name) {
		setAttribute(ATTR_NAME, name);
	}

	public String getRel() {
		return getAttribute(ATTR_REL);
	}

	public void setRel(String rel) {
		setAttribute(ATTR_REL, rel);
	}

	public String getRev() {
		return getAttribute(ATTR_REV);
	}

	public void setRev(String rev) {
		setAttribute(ATTR_REV, rev);
	}

	public String getShape() {
		return getAttribute(ATTR_SHAPE);
	}

	public void setShape(String shape) {
		setAttribute(ATTR_SHAPE, shape);
	}

	public int getTabIndex() {
		return getAttributeInteger(ATTR_TABINDEX);
	}

	public void setTabIndex(int tabIndex) {
		setAttributeInteger(ATTR_TABINDEX, tabIndex);
	}

	public String getTarget() {
		return getAttribute(ATTR_TARGET);
	}

	public void setTarget(String target) {
		setAttribute(ATTR_TARGET, target);
	}

	public String getType() {
		return getAttribute(ATTR_TYPE);
	}

	public void setType(String type) {
		setAttribute(ATTR_TYPE, type);
	}

	// NOT Implemented
	public void blur() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void focus() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
