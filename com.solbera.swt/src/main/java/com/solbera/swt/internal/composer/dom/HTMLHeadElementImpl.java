/*
 * Exposes the head element's profile property by reading and writing the "profile" attribute of
 * the wrapped element through the inherited attribute methods.
 */
package com.solbera.swt.internal.composer.dom;

import org.w3c.dom.html.HTMLHeadElement;

public class HTMLHeadElementImpl extends HTMLElementImpl 
		implements HTMLHeadElement
{
	private static final String ATTR_PROFILE = "profile";
	
	HTMLHeadElementImpl(HTMLElementImpl impl) {
		super(impl);
	}

	public String getProfile() {
		return getAttribute(ATTR_PROFILE);
	}

	public void setProfile(String newProfile) {
		setAttribute(ATTR_PROFILE, newProfile);
	}
}
