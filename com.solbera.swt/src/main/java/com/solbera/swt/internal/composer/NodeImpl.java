/*
 * Wraps a native XPCOM DOM node as a W3C Node, so callers read and edit the embedded document
 * through standard DOM calls. Each query fills a one-slot array or native string and turns a
 * nonzero result code into DOMException INVALID_ACCESS_ERR. A returned node is wrapped in a new
 * NodeImpl and passed through ElementCreator.createElement to get its typed form. Nodes reached by
 * navigation inherit the dirty listener, and tree edits call markDirty on it. Equality and hashing
 * use the native address, so separate wrappers of one node are equal.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.composer.dom.NSNode;
import com.solbera.swt.internal.composer.dom.ElementCreator;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIDOMDocument;
import com.solbera.swt.internal.mozilla.nsIDOMNamedNodeMap;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIDOMNodeList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.w3c.dom.html.HTMLHtmlElement;

public class NodeImpl implements Node, NSNode {
  /**
   * Cleared by dispose; any DOM call made after that throws NullPointerException.
   */
  public nsIDOMNode node;
  /**
   * May be null, in which case edits through this wrapper notify no one.
   */
  public IDOMDirtyListener dirtyListener;

  public NodeImpl(IDOMDirtyListener dirtyListener, nsIDOMNode node) {
    this.node = node;
    this.dirtyListener = dirtyListener;
  }

  /**
   * Both wrappers then hold the same nsIDOMNode object, so disposing either affects the native
   * node the other still uses.
   */
  public NodeImpl(NodeImpl nodeImpl) {
    this.node = nodeImpl.node;
    this.dirtyListener = nodeImpl.dirtyListener;
  }

  /**
   * Objects that are not NodeImpl fall back to identity comparison.
   */
  public boolean equals(Object obj) {
    if(obj instanceof NodeImpl) {
      return node.getAddress() == ((NodeImpl)obj).node.getAddress();
    }
    return super.equals(obj);
  }

  public int hashCode() {
    return node.getAddress();
  }

  public void dispose() {
    // The null check makes a second dispose a no-op instead of a second Release.
    if (node != null) node.Release();
    node = null;
  }


  public String getNodeName() {
    nsEmbedString string = new nsEmbedString();
    int rc = node.getNodeName(string.getAddress());
    // The native string is disposed on the failure path as well as after the value is copied into
    // a Java String.
    if (rc != 0) { string.dispose(); throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed"); }
    String nodeName = string.toString();
    string.dispose();
    return nodeName;
  }

  public String getNodeValue() throws DOMException {
    nsEmbedString string = new nsEmbedString();
    int rc = node.getNodeValue(string.getAddress());
    if (rc != 0) { string.dispose(); throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed"); }
    String nodeValue = string.toString();
    string.dispose();
    return nodeValue;
  }

  public void setNodeValue(String nodeValue)
    throws DOMException {
    nsEmbedString string = new nsEmbedString(nodeValue);
    int rc = node.setNodeValue(string.getAddress());
    // Disposed before the result check, so the string is freed even when the set fails.
    string.dispose();
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "unknown error");
  }

  public Document getOwnerDocument() {
    int[] document = new int[1];
    int rc = node.getOwnerDocument(document);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          

    if (document[0] == 0) return null;
    // The pointer is wrapped as nsIDOMDocument, and the cast relies on ElementCreator returning a
    // Document for it.
    return (Document) ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMDocument(document[0])));
  }

  public short getNodeType() {
    short[] nodeType = new short[1];
    int rc = node.getNodeType(nodeType);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    return nodeType[0];
  }
  public boolean hasAttributes() {
    boolean[] result = new boolean[1];
    int rc = node.HasAttributes(result);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    return result[0];
  }
  public boolean hasChildNodes() {
    boolean[] result = new boolean[1];
    int rc = node.HasChildNodes(result);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    return result[0];
  }
  public NamedNodeMap getAttributes() {
    int[] result = new int[1];
    int rc = node.getAttributes(result);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    // A zero pointer, as for nodes with no attribute map, gives null.
    if (result[0] == 0) return null;
    return new NamedNodeMapImpl(dirtyListener, new nsIDOMNamedNodeMap(result[0]));
  }
  /**
   * This and the other navigation getters map a zero pointer, meaning no such node, to null rather
   * than throwing.
   */
  public Node getFirstChild() {
    int[] child = new int[1];
    int rc = node.getFirstChild(child);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    if (child[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(child[0])));
  }
  public Node getLastChild() {
    int[] child = new int[1];
    int rc = node.getLastChild(child);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    if (child[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(child[0])));
  }
  public Node getNextSibling() {
    int[] sibling = new int[1];
    int rc = node.GetNextSibling(sibling);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    if (sibling[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(sibling[0])));
  }
  public Node getParentNode() {
    int[] parent = new int[1];
    int rc = node.getParentNode(parent);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    if (parent[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(parent[0])));
  }

  public Node getPreviousSibling() {
    int[] sibling = new int[1];
    int rc = node.GetPreviousSibling(sibling);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    if (sibling[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(sibling[0])));
  }

  public Node cloneNode(boolean deep) {
    int[] retval = new int[1];
    int rc = node.CloneNode(deep, retval);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    // Unlike the navigation getters, a zero pointer here counts as failure, since a clone must
    // exist.
    if (retval[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(retval[0])));
  }

  public void normalize() {
    int rc = node.Normalize();
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
  }
  public NodeList getChildNodes() {
    int[] childNodes = new int[1];
    int rc = node.getChildNodes(childNodes);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    // A missing list is also a failure, so the result is never null; the list inherits the dirty
    // listener.
    if (childNodes[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    return new NodeListImpl(dirtyListener, new nsIDOMNodeList(childNodes[0]));   
  }

  //NOT DONE - LEVEL 2
  public boolean isSupported(String feature, String version) {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }
  
  //NOT DONE - LEVEL 2
  public String getNamespaceURI() {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }
  
  //NOT DONE - LEVEL 2
  public String getPrefix() {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }

  //NOT DONE - LEVEL 2
  public void setPrefix(String prefix) throws DOMException {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }
  
  public String getLocalName() {
    nsEmbedString str = new nsEmbedString();
    int rc = node.getLocalName(str.getAddress());
    // Uses the same native-string pattern as getNodeName: the string is freed on both the failure
    // and the success path.
    if (rc != 0) { str.dispose(); throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed"); }
    String localName = str.toString();
    str.dispose();
    return localName;
  }

  public Node appendChild(Node newchild)
    throws DOMException {
    	
		// When HTML modifications are turned off, edits to the root HTML element are refused
		// before any native call.
		if(this instanceof HTMLHtmlElement && !MozillaEmbed.ENABLE_HTML_MODIFICATIONS) {
			throw new DOMException(DOMException.INVALID_ACCESS_ERR, "Attempt to append child to HTML element");
		}
    	    	
    int[] retval = new int[1];
    // The new child must be a NodeImpl, or the cast throws ClassCastException.
    int rc = node.AppendChild(((NodeImpl)newchild).node.getAddress(), retval);
	// markDirty runs before the result is checked, so a failed append still marks the document
	// dirty.
	if(dirtyListener != null) dirtyListener.markDirty();
    if (rc != 0 || retval[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(retval[0])));
  }
  public Node removeChild(Node oldchild)
    throws DOMException {

		if(this instanceof HTMLHtmlElement && !MozillaEmbed.ENABLE_HTML_MODIFICATIONS) {
			throw new DOMException(DOMException.INVALID_ACCESS_ERR, "Attempt to remove child from HTML element");
		}

    int[] retval = new int[1];
    int rc = node.RemoveChild(((NodeImpl)oldchild).node.getAddress(), retval);
	if(dirtyListener != null) dirtyListener.markDirty();
    if (rc != 0 || retval[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    // The detached child is returned with a null listener, so later edits through it do not mark
    // this document dirty.
    return ElementCreator.createElement(new NodeImpl(null, new nsIDOMNode(retval[0])));
  }
  public Node insertBefore(Node newchild,
                           Node refchild)
    throws DOMException {
    	    	
		if(this instanceof HTMLHtmlElement && !MozillaEmbed.ENABLE_HTML_MODIFICATIONS) {
			throw new DOMException(DOMException.INVALID_ACCESS_ERR, "Attempt to insert child to HTML element");
		}
    	
    int[] retval = new int[1];
    // A null reference node is passed as 0, which under DOM rules inserts at the end as
    // appendChild would.
    int rc = node.InsertBefore(((NodeImpl)newchild).node.getAddress(), refchild!=null?((NodeImpl)refchild).node.getAddress():0, retval);
  	if(dirtyListener != null) dirtyListener.markDirty();
    if (rc != 0 || retval[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(retval[0])));
  }

  public Node replaceChild(Node newchild,
                           Node oldchild)
    throws DOMException {
    int[] retval = new int[1];
    // The returned node is the replaced old child, wrapped without a listener; markDirty runs even
    // when the call fails.
    int rc = node.ReplaceChild(((NodeImpl)newchild).node.getAddress(), ((NodeImpl)oldchild).node.getAddress(), retval);
 	if(dirtyListener != null) dirtyListener.markDirty();
    if (rc != 0 || retval[0] == 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");          
    return ElementCreator.createElement(new NodeImpl(null, new nsIDOMNode(retval[0])));
  }

	// **********************
	// New in DOM3
	// **********************

	// NOT Implemented
	public String getBaseURI() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public short compareDocumentPosition(Node other) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String getTextContent() throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public void setTextContent(String textContent) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public boolean isSameNode(Node other) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String lookupPrefix(String namespaceURI) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public boolean isDefaultNamespace(String namespaceURI) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public String lookupNamespaceURI(String prefix) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
	public boolean isEqualNode(Node arg) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
	}

	// NOT Implemented
  public Object getFeature(String feature, String version) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }

	// NOT Implemented
  public Object setUserData(String key, Object data, UserDataHandler handler) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }

	// NOT Implemented
  public Object getUserData(String key) {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }

  public String getOuterHTML () throws DOMException
  {
    // Serialized through MozillaEmbed's shared serializer, which is created on first use.
    return MozillaEmbed.serializeNode (this);
  }
}
