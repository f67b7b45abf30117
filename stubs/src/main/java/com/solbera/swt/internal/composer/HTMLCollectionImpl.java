/*
 * Stand-in for the HTML composer's W3C HTMLCollection over a collection of its Gecko engine.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.composer.dom.ElementCreator;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIDOMHTMLCollection;
import com.solbera.swt.internal.mozilla.nsIDOMNode;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLCollection;

public class HTMLCollectionImpl implements HTMLCollection {
	private final nsIDOMHTMLCollection collection;
	private final IDOMDirtyListener dirtyListener;

	public HTMLCollectionImpl(IDOMDirtyListener dirtyListener, nsIDOMHTMLCollection collection) {
		this.collection = collection;
		this.dirtyListener = dirtyListener;
	}

	public int getLength() {
		int[] length = new int[1];
		if (collection.GetLength(length) != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		return length[0];
	}

	public Node item(int index) {
		int[] item = new int[1];
		if (collection.Item(index, item) != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		if (item[0] == 0) return null;
		return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(item[0])));
	}

	public Node namedItem(String name) {
		int[] item = new int[1];
		nsEmbedString nsName = new nsEmbedString(name);
		int rc = collection.NamedItem(nsName.getAddress(), item);
		nsName.dispose();
		if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		if (item[0] == 0) return null;
		return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(item[0])));
	}
}
