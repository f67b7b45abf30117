package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Typed view of a SELECT element, built from an existing HTMLElementImpl.
 */
public class HTMLSelectElementImpl extends HTMLElementImpl 
		implements HTMLSelectElement 
{

	/**
	 * Package-private, so only this package creates SELECT wrappers.
	 */
	HTMLSelectElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public int getLength() {
		// XXX Not implemented
		return 0;
	}

	public int getSelectedIndex() {
		// XXX Not implemented
		return 0;
	}

	public int getSize() {
		// XXX Not implemented
		return 0;
	}

	public int getTabIndex() {
		// XXX Not implemented
		return 0;
	}

	public void blur() {
		// XXX Not implemented
		
	}

	public void focus() {
		// XXX Not implemented
		
	}

	public boolean getDisabled() {
		// XXX Not implemented
		return false;
	}

	public boolean getMultiple() {
		// XXX Not implemented
		return false;
	}

	public void remove(int index) {
		// XXX Not implemented
		
	}

	public void setSelectedIndex(int selectedIndex) {
		// XXX Not implemented
		
	}

	public void setSize(int size) {
		// XXX Not implemented
		
	}

	public void setTabIndex(int tabIndex) {
		// XXX Not implemented
		
	}

	public void setDisabled(boolean disabled) {
		// XXX Not implemented
		
	}

	public void setMultiple(boolean multiple) {
		// XXX Not implemented
		
	}

	public String getName() {
		// XXX Not implemented
		return null;
	}

	public String getType() {
		// XXX Not implemented
		return null;
	}

	public String getValue() {
		// XXX Not implemented
		return null;
	}

	public void setName(String name) {
		// XXX Not implemented
		
	}

	public void setValue(String value) {
		// XXX Not implemented
		
	}

	public HTMLCollection getOptions() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	public HTMLFormElement getForm() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	public void add(HTMLElement element, HTMLElement before) throws DOMException {
		// XXX Not implemented
		
	}
}
