/*
 * Copies the children of a node into a new DocumentFragment and flattens div and span wrappers, so
 * their content is lifted into the enclosing parent. addNodes walks the tree recursively. Text
 * nodes are recreated with their value, and other elements are recreated with lowercased names and
 * their attributes. Any other node type, such as comments, is dropped. For example,
 * <div><span>a</span><B class="x">b</B></div> yields the text "a" followed by <b class="x">b</b>.
 */
package ch.peldenia.paragraph.text.ui;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLBRElement;
import org.w3c.dom.html.HTMLDivElement;

public final class DomUtil {

	private DomUtil() {
	}
	
	/**
	 * Removes all div and span nodes from an xml document node.
	 * @param document must not be <code>null</code>
	 * @param startNode must not be <code>null</code>
	 * @return a fragment holding copies of the remaining child nodes
	 */
	public static DocumentFragment removeStyleNodes(final Document document, final Node startNode) {
		DocumentFragment fragment= document.createDocumentFragment();	
		List<Node> children= HyperComposerAdapter.asCollection(startNode.getChildNodes());
		addNodes(children, fragment);	
		return fragment;
	}

	private static void addNodes(List<Node> children, final Node newParent) {		
		for (Node child : children) {						
			// Divs are detected by their DOM interface and spans by their name, ignoring case.
			// Their children are appended to the same newParent, so the wrapper itself disappears.
			if (child instanceof HTMLDivElement ||
							child.getNodeName().equalsIgnoreCase("span")) {	
				addNodes(HyperComposerAdapter.asCollection(child.getChildNodes()), newParent);
				continue;
			}
			// New nodes come from the parent's owner document, which for the top-level fragment is
			// the document passed to removeStyleNodes.
			Document ownerDocument= newParent.getOwnerDocument();			
			
			if(child instanceof Text) {					
				Node newNode= ownerDocument.createTextNode(((Text) child).getNodeValue());
				newParent.appendChild(newNode);
				continue;
			}
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element newNode= ownerDocument.createElement(
							child.getNodeName().toLowerCase());
			
			newParent.appendChild(newNode);
			setAttributes(child, newNode);		
			addNodes(HyperComposerAdapter.asCollection(
							child.getChildNodes()), 
							newNode);			
		}
	}
	
	private static void setAttributes(Node child, Element newNode) {
		// No attributes are copied when the created element is an HTMLBRElement.
		if (newNode instanceof HTMLBRElement) {
			return;
		}	
		NamedNodeMap attributes= child.getAttributes();
		if (attributes == null) {
			return;
		}
		for (int i= 0; i < attributes.getLength(); i++) {
			Node attribute= attributes.item(i);
			newNode.setAttribute(
							attribute.getNodeName(), 
							attribute.getNodeValue());
		}
	}
}
