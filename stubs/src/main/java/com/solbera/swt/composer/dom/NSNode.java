/*
 * Stand-in for the HTML composer's interface of nodes kept by its Gecko engine: what a W3C DOM node
 * of the composer's document offers beyond org.w3c.dom.Node.
 */
package com.solbera.swt.composer.dom;

import org.w3c.dom.DOMException;

public interface NSNode {
	/** The node and its content as HTML. */
	public String getOuterHTML() throws DOMException;
}
