/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMNode (Gecko engine behind the HTML composer): works
 * on the W3C DOM node behind the handle. Strings go in and out through nsEmbedString handles.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Node;

public class nsIDOMNode extends nsISupports {
	public static final String NS_IDOMNODE_IID_STRING = "a6cf907c-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMNODE_IID = new nsID(NS_IDOMNODE_IID_STRING);

	public nsIDOMNode(int /*long*/ address) {
		super(address);
	}

	Node node() {
		return object(Node.class);
	}

	public int getNodeName(int aNodeName) {
		return XPCOM.run(() -> XPCOM.setString(aNodeName, node().getNodeName()));
	}

	public int getNodeValue(int aNodeValue) {
		return XPCOM.run(() -> XPCOM.setString(aNodeValue, node().getNodeValue()));
	}

	public int setNodeValue(int aNodeValue) {
		return XPCOM.run(() -> {
			node().setNodeValue(XPCOM.string(aNodeValue));
			return XPCOM.NS_OK;
		});
	}

	public int getLocalName(int aLocalName) {
		return XPCOM.run(() -> {
			Node node = node();
			return XPCOM.setString(aLocalName, node.getLocalName() != null ? node.getLocalName() : node.getNodeName());
		});
	}

	public int getNodeType(short[] aNodeType) {
		return XPCOM.run(() -> {
			aNodeType[0] = node().getNodeType();
			return XPCOM.NS_OK;
		});
	}

	public int getOwnerDocument(int[] aOwnerDocument) {
		return XPCOM.run(() -> XPCOM.out(aOwnerDocument, node().getOwnerDocument()));
	}

	public int getParentNode(int[] aParentNode) {
		return XPCOM.run(() -> XPCOM.out(aParentNode, node().getParentNode()));
	}

	public int getChildNodes(int[] aChildNodes) {
		return XPCOM.run(() -> XPCOM.out(aChildNodes, node().getChildNodes()));
	}

	public int getFirstChild(int[] aFirstChild) {
		return XPCOM.run(() -> XPCOM.out(aFirstChild, node().getFirstChild()));
	}

	public int getLastChild(int[] aLastChild) {
		return XPCOM.run(() -> XPCOM.out(aLastChild, node().getLastChild()));
	}

	public int GetPreviousSibling(int[] aPreviousSibling) {
		return XPCOM.run(() -> XPCOM.out(aPreviousSibling, node().getPreviousSibling()));
	}

	public int GetNextSibling(int[] aNextSibling) {
		return XPCOM.run(() -> XPCOM.out(aNextSibling, node().getNextSibling()));
	}

	public int getAttributes(int[] aAttributes) {
		return XPCOM.run(() -> XPCOM.out(aAttributes, node().getAttributes()));
	}

	public int HasAttributes(boolean[] result) {
		return XPCOM.run(() -> {
			result[0] = node().hasAttributes();
			return XPCOM.NS_OK;
		});
	}

	public int HasChildNodes(boolean[] result) {
		return XPCOM.run(() -> {
			result[0] = node().hasChildNodes();
			return XPCOM.NS_OK;
		});
	}

	public int InsertBefore(int newChild, int refChild, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, node().insertBefore(XPCOM.node(newChild), XPCOM.node(refChild))));
	}

	public int ReplaceChild(int newChild, int oldChild, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, node().replaceChild(XPCOM.node(newChild), XPCOM.node(oldChild))));
	}

	public int RemoveChild(int oldChild, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, node().removeChild(XPCOM.node(oldChild))));
	}

	public int AppendChild(int newChild, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, node().appendChild(XPCOM.node(newChild))));
	}

	public int CloneNode(boolean deep, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, node().cloneNode(deep)));
	}

	public int Normalize() {
		return XPCOM.run(() -> {
			node().normalize();
			return XPCOM.NS_OK;
		});
	}
}
