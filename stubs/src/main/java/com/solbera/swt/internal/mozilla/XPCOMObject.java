/*
 * Stand-in for XPCOMObject of the Gecko (XULRunner) embedding: a Java object handed to the
 * engine as an XPCOM object (a DOM event listener, an insertion listener, ...). The engine calls
 * it back by method number; method 3, the first after nsISupports, is the listener's own method.
 */
package com.solbera.swt.internal.mozilla;

public class XPCOMObject {
	private int address;
	org.w3c.dom.events.EventListener eventListener;

	public XPCOMObject() {
		address = XPCOM.register(this);
		XPCOM.AddRef(address);
	}

	public int /*long*/ getAddress() {
		return address;
	}

	/** Called by the engine; args are handles and numbers, and out values are written into args. */
	public int method(int index, int[] args) {
		return XPCOM.NS_ERROR_NOT_IMPLEMENTED;
	}

	public void dispose() {
		if (address == 0) return;
		XPCOM.Release(address);
		address = 0;
	}
}
