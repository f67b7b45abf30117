/*
 * Stand-in for the HTML composer's W3C NodeList over a node list of its Gecko engine.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.composer.dom.ElementCreator;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIDOMNodeList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListImpl implements NodeList {
	private final nsIDOMNodeList list;
	private final IDOMDirtyListener dirtyListener;

	public NodeListImpl(IDOMDirtyListener dirtyListener, nsIDOMNodeList list) {
		this.list = list;
		this.dirtyListener = dirtyListener;
	}

	public int getLength() {
		int[] length = new int[1];
		if (list.GetLength(length) != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		return length[0];
	}

	public Node item(int index) {
		int[] item = new int[1];
		if (list.Item(index, item) != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		if (item[0] == 0) return null;
		return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(item[0])));
	}
}
