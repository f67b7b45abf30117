/*
 * Stand-in for the HTML composer's W3C Attr over an attribute node of its Gecko engine.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.composer.NodeImpl;
import com.solbera.swt.internal.mozilla.XPCOM;
import com.solbera.swt.internal.mozilla.nsIDOMNode;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

public class AttrImpl extends NodeImpl implements Attr {
	AttrImpl(NodeImpl node) {
		super(node);
	}

	public String getName() {
		return getNodeName();
	}

	public String getValue() {
		return getNodeValue();
	}

	public void setValue(String value) throws DOMException {
		setNodeValue(value);
		if (dirtyListener != null) dirtyListener.markDirty();
	}

	public boolean getSpecified() {
		return true;
	}

	public Element getOwnerElement() {
		int owner = XPCOM.GetContent(node.getAddress());
		if (owner == 0) return null;
		return (Element) ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(owner)));
	}

	// NOT Implemented
	public TypeInfo getSchemaTypeInfo() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public boolean isId() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
