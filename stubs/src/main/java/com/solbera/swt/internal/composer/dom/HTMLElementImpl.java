/*
 * Stand-in for the HTML composer's W3C HTMLElement over an element of its Gecko engine: the
 * attributes go through nsIDOMElement; changes mark the document dirty.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.composer.NodeImpl;
import com.solbera.swt.internal.composer.NodeListImpl;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIDOMElement;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIDOMNodeList;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.html.HTMLElement;

public class HTMLElementImpl extends NodeImpl implements HTMLElement {
	private static final String ATTR_ID = "id";
	private static final String ATTR_TITLE = "title";
	private static final String ATTR_LANG = "lang";
	private static final String ATTR_DIR = "dir";
	private static final String ATTR_CLASS = "class";

	private final nsIDOMElement element;

	public HTMLElementImpl(NodeImpl node) {
		super(node);
		element = new nsIDOMElement(this.node.getAddress());
	}

	private static DOMException failed() {
		return new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
	}

	private void changed(int rc) {
		if (dirtyListener != null) dirtyListener.markDirty();
		if (rc != 0) throw failed();
	}

	public String getTagName() {
		nsEmbedString string = new nsEmbedString();
		int rc = element.GetTagName(string.getAddress());
		String tagName = string.toString();
		string.dispose();
		if (rc != 0) throw failed();
		return tagName;
	}

	/** An attribute that is not set reads as the empty string. */
	public String getAttribute(String name) {
		nsEmbedString nsName = new nsEmbedString(name);
		nsEmbedString value = new nsEmbedString();
		int rc = element.GetAttribute(nsName.getAddress(), value.getAddress());
		String result = value.toString();
		nsName.dispose();
		value.dispose();
		if (rc != 0) throw failed();
		return result;
	}

	public void setAttribute(String name, String value) throws DOMException {
		nsEmbedString nsName = new nsEmbedString(name);
		nsEmbedString nsValue = new nsEmbedString(value);
		int rc = element.SetAttribute(nsName.getAddress(), nsValue.getAddress());
		nsName.dispose();
		nsValue.dispose();
		changed(rc);
	}

	public void removeAttribute(String name) throws DOMException {
		nsEmbedString nsName = new nsEmbedString(name);
		int rc = element.RemoveAttribute(nsName.getAddress());
		nsName.dispose();
		changed(rc);
	}

	public boolean hasAttribute(String name) {
		nsEmbedString nsName = new nsEmbedString(name);
		boolean[] result = new boolean[1];
		int rc = element.HasAttribute(nsName.getAddress(), result);
		nsName.dispose();
		if (rc != 0) throw failed();
		return result[0];
	}

	public Attr getAttributeNode(String name) {
		nsEmbedString nsName = new nsEmbedString(name);
		int[] result = new int[1];
		int rc = element.GetAttributeNode(nsName.getAddress(), result);
		nsName.dispose();
		if (rc != 0) throw failed();
		if (result[0] == 0) return null;
		return (Attr) ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(result[0])));
	}

	public Attr setAttributeNode(Attr newAttr) throws DOMException {
		int[] result = new int[1];
		int rc = element.SetAttributeNode(((NodeImpl) newAttr).node.getAddress(), result);
		changed(rc);
		if (result[0] == 0) return null;
		return (Attr) ElementCreator.createElement(new NodeImpl(null, new nsIDOMNode(result[0])));
	}

	public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
		int[] result = new int[1];
		int rc = element.RemoveAttributeNode(((NodeImpl) oldAttr).node.getAddress(), result);
		changed(rc);
		if (result[0] == 0) return null;
		return (Attr) ElementCreator.createElement(new NodeImpl(null, new nsIDOMNode(result[0])));
	}

	public NodeList getElementsByTagName(String name) {
		nsEmbedString nsName = new nsEmbedString(name);
		int[] result = new int[1];
		int rc = element.GetElementsByTagName(nsName.getAddress(), result);
		nsName.dispose();
		if (rc != 0 || result[0] == 0) throw failed();
		return new NodeListImpl(dirtyListener, new nsIDOMNodeList(result[0]));
	}

	/** The attribute as a number; a missing or non-numeric value gives 0. */
	protected int getAttributeInteger(String name) {
		try {
			return Integer.parseInt(getAttribute(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected void setAttributeInteger(String name, int value) {
		setAttribute(name, Integer.toString(value));
	}

	/** A boolean attribute is true when it is present. */
	protected boolean getAttributeBoolean(String name) {
		return hasAttribute(name);
	}

	protected void setAttributeBoolean(String name, boolean value) {
		if (value) setAttribute(name, name);
		else removeAttribute(name);
	}

	public String getId() {
		return getAttribute(ATTR_ID);
	}

	public void setId(String id) {
		setAttribute(ATTR_ID, id);
	}

	public String getTitle() {
		return getAttribute(ATTR_TITLE);
	}

	public void setTitle(String title) {
		setAttribute(ATTR_TITLE, title);
	}

	public String getLang() {
		return getAttribute(ATTR_LANG);
	}

	public void setLang(String lang) {
		setAttribute(ATTR_LANG, lang);
	}

	public String getDir() {
		return getAttribute(ATTR_DIR);
	}

	public void setDir(String dir) {
		setAttribute(ATTR_DIR, dir);
	}

	public String getClassName() {
		return getAttribute(ATTR_CLASS);
	}

	public void setClassName(String className) {
		setAttribute(ATTR_CLASS, className);
	}

	//NOT DONE - LEVEL 2
	public String getAttributeNS(String namespaceURI, String localName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public TypeInfo getSchemaTypeInfo() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setIdAttribute(String name, boolean isId) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
