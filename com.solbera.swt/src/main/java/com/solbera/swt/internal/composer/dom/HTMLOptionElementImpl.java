package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLOptionElement;

/**
 * Typed view of an OPTION element, built from an existing HTMLElementImpl.
 */
public class HTMLOptionElementImpl extends HTMLElementImpl 
		implements HTMLOptionElement 
{
	/**
	 * Package-private, so only this package creates OPTION wrappers.
	 */
	HTMLOptionElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public HTMLFormElement getForm() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
	public int getIndex() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public boolean getDefaultSelected() {
		// XXX not implemented
		return false;
	}

	public boolean getDisabled() {
		// XXX not implemented
		return false;
	}

	public boolean getSelected() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public void setDefaultSelected(boolean defaultSelected) {
		// XXX not implemented
	}

	public void setDisabled(boolean disabled) {
		// XXX not implemented
	}

	public void setSelected(boolean selected) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "no implementation");
	}

	public String getLabel() {
		// XXX not implemented
		return null;
	}

	public String getText() {
		// XXX not implemented
		return null;
	}

	public String getValue() {
		// XXX not implemented
		return null;
	}

	public void setLabel(String label) {
		// XXX not implemented
	}

	public void setValue(String value) {
		// XXX not implemented
	}
}
