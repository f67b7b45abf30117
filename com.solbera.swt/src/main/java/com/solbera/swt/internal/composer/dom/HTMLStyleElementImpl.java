package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLStyleElement;

/**
 * Typed view of a STYLE element, built from an existing HTMLElementImpl.
 */
public class HTMLStyleElementImpl extends HTMLElementImpl 
		implements HTMLStyleElement 
{
	/**
	 * Package-private, so only this package creates STYLE wrappers.
	 */
	HTMLStyleElementImpl(HTMLElementImpl impl) {
		super(impl);
	}
	
	public boolean getDisabled() {
		// XXX: not implemented
		return false;
	}

	public String getMedia() {
		// XXX: not implemented
		return null;
	}

	public String getType() {
		// XXX: not implemented
		return null;
	}

	public void setDisabled(boolean disabled) {
		// XXX: not implemented
		
	}

	public void setMedia(String media) {
		// XXX: not implemented
		
	}

	public void setType(String type) {
		// XXX: not implemented
		
	}
}
