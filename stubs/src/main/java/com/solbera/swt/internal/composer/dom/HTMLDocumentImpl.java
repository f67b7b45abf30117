/*
 * Stand-in for the HTML composer's W3C HTMLDocument over the document of its Gecko engine: nodes it
 * creates or finds come back as the composer's typed wrappers.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.composer.HTMLCollectionImpl;
import com.solbera.swt.internal.composer.NodeImpl;
import com.solbera.swt.internal.composer.NodeListImpl;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIDOMDocument;
import com.solbera.swt.internal.mozilla.nsIDOMHTMLCollection;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIDOMNodeList;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

public class HTMLDocumentImpl extends NodeImpl implements HTMLDocument {
	private final nsIDOMDocument document;

	HTMLDocumentImpl(NodeImpl node) {
		super(node);
		document = new nsIDOMDocument(this.node.getAddress());
	}

	private interface StringCall {
		int call(int string, int[] result);
	}

	private Node wrap(int rc, int[] result) {
		if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		if (result[0] == 0) return null;
		return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(result[0])));
	}

	private Node call(String value, StringCall call) {
		nsEmbedString string = new nsEmbedString(value);
		int[] result = new int[1];
		int rc = call.call(string.getAddress(), result);
		string.dispose();
		return wrap(rc, result);
	}

	private HTMLCollection collection(int rc, int[] result) {
		if (rc != 0 || result[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		return new HTMLCollectionImpl(dirtyListener, new nsIDOMHTMLCollection(result[0]));
	}

	public Element getDocumentElement() {
		int[] result = new int[1];
		return (Element) wrap(document.GetDocumentElement(result), result);
	}

	public Element createElement(String tagName) throws DOMException {
		return (Element) call(tagName, document::CreateElement);
	}

	public DocumentFragment createDocumentFragment() {
		int[] result = new int[1];
		return (DocumentFragment) wrap(document.CreateDocumentFragment(result), result);
	}

	public Text createTextNode(String data) {
		return (Text) call(data, document::CreateTextNode);
	}

	public Comment createComment(String data) {
		Node comment = call(data, document::CreateComment);
		if (!(comment instanceof Comment)) throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
		return (Comment) comment;
	}

	public Attr createAttribute(String name) throws DOMException {
		return (Attr) call(name, document::CreateAttribute);
	}

	public NodeList getElementsByTagName(String tagname) {
		nsEmbedString string = new nsEmbedString(tagname);
		int[] result = new int[1];
		int rc = document.GetElementsByTagName(string.getAddress(), result);
		string.dispose();
		if (rc != 0 || result[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		return new NodeListImpl(dirtyListener, new nsIDOMNodeList(result[0]));
	}

	public Element getElementById(String elementId) {
		return (Element) call(elementId, document::GetElementById);
	}

	public Node importNode(Node importedNode, boolean deep) throws DOMException {
		int[] result = new int[1];
		return wrap(document.ImportNode(((NodeImpl) importedNode).node.getAddress(), deep, result), result);
	}

	public String getTitle() {
		nsEmbedString string = new nsEmbedString();
		int rc = document.GetTitle(string.getAddress());
		String title = string.toString();
		string.dispose();
		if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		return title;
	}

	public void setTitle(String title) {
		nsEmbedString string = new nsEmbedString(title);
		int rc = document.SetTitle(string.getAddress());
		string.dispose();
		if (dirtyListener != null) dirtyListener.markDirty();
		if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
	}

	public HTMLElement getBody() {
		int[] result = new int[1];
		return (HTMLElement) wrap(document.GetBody(result), result);
	}

	public HTMLCollection getImages() {
		int[] result = new int[1];
		return collection(document.GetImages(result), result);
	}

	public HTMLCollection getLinks() {
		int[] result = new int[1];
		return collection(document.GetLinks(result), result);
	}

	public HTMLCollection getAnchors() {
		int[] result = new int[1];
		return collection(document.GetAnchors(result), result);
	}

	public NodeList getElementsByName(String elementName) {
		nsEmbedString string = new nsEmbedString(elementName);
		int[] result = new int[1];
		int rc = document.GetElementsByName(string.getAddress(), result);
		string.dispose();
		if (rc != 0 || result[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
		return new NodeListImpl(dirtyListener, new nsIDOMNodeList(result[0]));
	}

	// NOT Implemented
	public DocumentType getDoctype() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public DOMImplementation getImplementation() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public CDATASection createCDATASection(String data) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public EntityReference createEntityReference(String name) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	//NOT DONE - LEVEL 2
	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getInputEncoding() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getXmlEncoding() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public boolean getXmlStandalone() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getXmlVersion() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setXmlVersion(String xmlVersion) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public boolean getStrictErrorChecking() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setStrictErrorChecking(boolean strictErrorChecking) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getDocumentURI() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setDocumentURI(String documentURI) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public Node adoptNode(Node source) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public DOMConfiguration getDomConfig() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void normalizeDocument() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getReferrer() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getDomain() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getURL() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setBody(HTMLElement body) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public HTMLCollection getApplets() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public HTMLCollection getForms() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getCookie() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setCookie(String cookie) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void open() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void close() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void write(String text) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void writeln(String text) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}
}
