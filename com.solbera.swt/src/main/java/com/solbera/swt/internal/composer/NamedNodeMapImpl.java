/*
 * Adapts a native XPCOM named node map to the W3C NamedNodeMap interface. Each call passes a
 * one-slot out array and turns a nonzero result code into DOMException INVALID_ACCESS_ERR. A zero
 * pointer becomes null, and a returned node is wrapped as a NodeImpl and passed through
 * ElementCreator.createElement to get its typed form. Nodes read from the map inherit the dirty
 * listener given at construction, while nodes returned by remove and set get none.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.composer.dom.ElementCreator;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIDOMNamedNodeMap;
import com.solbera.swt.internal.mozilla.nsIDOMNode;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class NamedNodeMapImpl implements NamedNodeMap {
  nsIDOMNamedNodeMap nodemap;
  private IDOMDirtyListener dirtyListener;

  public NamedNodeMapImpl(IDOMDirtyListener dirtyListener, nsIDOMNamedNodeMap nodemap) {
    this.nodemap = nodemap;
    this.dirtyListener = dirtyListener;
  }

  /**
   * Identity is the native address, so two wrappers of one map are equal; hashCode returns the
   * same address so equal maps hash alike.
   */
  public boolean equals(Object obj) {
    if(obj instanceof NamedNodeMapImpl) {
      return nodemap.getAddress() == ((NamedNodeMapImpl)obj).nodemap.getAddress();
    }
    return super.equals(obj);
  }

  public int hashCode() {
    return nodemap.getAddress();
  }
    
  public int getLength() {
    int[] length = new int[1];
    int rc = nodemap.getLength(length);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    return length[0];
  }
  public Node getNamedItem(String name) {
    int[] value = new int[1];
    nsEmbedString nsName = new nsEmbedString(name);
    int rc = nodemap.GetNamedItem(nsName.getAddress(), value);
    // Disposed before the result is checked, so the native string is freed on failure too.
    nsName.dispose();
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    // A missing name yields a zero pointer and so null, not an exception.
    if (value[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(value[0])));
  }
  public Node item(int index) {
    int[] retval = new int[1];
    if (nodemap.Item(index, retval) != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    if (retval[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(dirtyListener, new nsIDOMNode(retval[0])));
  }

  public Node removeNamedItem(String name)
    throws DOMException {
    int[] item = new int[1];
    nsEmbedString nsName = new nsEmbedString(name);
    int rc = nodemap.RemoveNamedItem(nsName.getAddress(), item);
    nsName.dispose();
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    if (item[0] == 0) return null;
    // The removed node gets a null listener, so edits made through it never call markDirty.
    return ElementCreator.createElement(new NodeImpl(null, new nsIDOMNode(item[0])));
  }

  public Node setNamedItem(Node arg)
    throws DOMException {
    int[] item = new int[1];
    // The argument must be a NodeImpl; any other Node throws ClassCastException.
    int rc = nodemap.SetNamedItem(((NodeImpl)arg).node.getAddress(), item);
    if (rc != 0) throw new DOMException(DOMException.INVALID_ACCESS_ERR, "call failed");
    // Zero means no node of that name was replaced, so null is returned.
    if (item[0] == 0) return null;
    return ElementCreator.createElement(new NodeImpl(null, new nsIDOMNode(item[0])));
  }

  //NOT DONE - DOM LEVEL 2
  public Node setNamedItemNS(Node arg) throws DOMException {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }

  //NOT DONE - DOM LEVEL 2
  public Node getNamedItemNS(String namespaceURI, String localName) {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }
  
  //NOT DONE - DOM LEVEL 2
  public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
  }
}
