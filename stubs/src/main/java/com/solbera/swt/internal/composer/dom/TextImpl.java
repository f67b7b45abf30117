/*
 * Stand-in for the HTML composer's W3C Text over a text node of its Gecko engine; the character data
 * is the node's value.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.composer.NodeImpl;

import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

public class TextImpl extends NodeImpl implements Text {
	TextImpl(NodeImpl node) {
		super(node);
	}

	public String getData() throws DOMException {
		return getNodeValue();
	}

	public void setData(String data) throws DOMException {
		setNodeValue(data);
		if (dirtyListener != null) dirtyListener.markDirty();
	}

	public int getLength() {
		return getData().length();
	}

	public String substringData(int offset, int count) throws DOMException {
		String data = getData();
		if (offset < 0 || count < 0 || offset > data.length()) throw new DOMException(DOMException.INDEX_SIZE_ERR, "offset out of range");
		return data.substring(offset, Math.min(data.length(), offset + count));
	}

	public void appendData(String arg) throws DOMException {
		setData(getData() + arg);
	}

	public void insertData(int offset, String arg) throws DOMException {
		replaceData(offset, 0, arg);
	}

	public void deleteData(int offset, int count) throws DOMException {
		replaceData(offset, count, "");
	}

	public void replaceData(int offset, int count, String arg) throws DOMException {
		String data = getData();
		if (offset < 0 || count < 0 || offset > data.length()) throw new DOMException(DOMException.INDEX_SIZE_ERR, "offset out of range");
		setData(data.substring(0, offset) + arg + data.substring(Math.min(data.length(), offset + count)));
	}

	/** Keeps the text before offset and puts the rest in a new text node after this one. */
	public Text splitText(int offset) throws DOMException {
		String data = getData();
		if (offset < 0 || offset > data.length()) throw new DOMException(DOMException.INDEX_SIZE_ERR, "offset out of range");
		Text rest = getOwnerDocument().createTextNode(data.substring(offset));
		setData(data.substring(0, offset));
		if (getParentNode() != null) getParentNode().insertBefore(rest, getNextSibling());
		return rest;
	}

	public boolean isElementContentWhitespace() {
		// True whenever the data trims to empty; DOM Level 3 ties this to element content
		// whitespace defined by the schema or DTD.
		return getData().trim().length() == 0;
	}

	public String getWholeText() {
		// Only this node's data; DOM Level 3 also joins the logically adjacent text nodes.
		return getData();
	}

	// NOT Implemented
	public Text replaceWholeText(String content) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
