/*
 * Cleans the composer's HTML DOM each time the undo stack changes; every other transaction
 * callback does nothing. cleanUp opens one transaction on the manager. Within it, the span styles
 * are normalized against the font families of FontStyleOld. Then span, div and a elements that are
 * empty, or hold only blank text or a single br, are deleted through the manager. If that added
 * undo items, the adapter is asked to merge them.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.util.assertion.Assert;

import com.solbera.swt.composer.ITransaction;
import com.solbera.swt.composer.ITransactionListener;
import com.solbera.swt.composer.ITransactionManager;
import com.solbera.swt.composer.IUndoStackListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLBRElement;
import org.w3c.dom.html.HTMLElement;

public class DomCleaner implements ITransactionListener, IUndoStackListener {

	/**
	 * Required; the constructor rejects null with NullArgumentException.
	 */
	private final HyperComposerAdapter fComposer;

	public DomCleaner(final HyperComposerAdapter adapter) {
		if (adapter == null) {
			throw new NullArgumentException("adapter");
		}
		fComposer = adapter;
	}

	@Override
	public void aboutToPerformTransaction(ITransactionManager manager, ITransaction transaction) {
	}

	@Override
	public void aboutToRevokeTransaction(ITransactionManager manager, ITransaction transaction) {
	}

	@Override
	public void redoStackChanged(ITransactionManager manager) {
	}

	@Override
	public void transactionPerformed(ITransactionManager manager, ITransaction transaction) {
	}

	@Override
	public void transactionRevoked(ITransactionManager manager, ITransaction transaction) {
	}

	@Override
	public void undoStackChanged(ITransactionManager manager) {
		cleanUp(manager);
	}

	/**
	 * Sets the font size matching a known font family on the given spans and
	 * strips unknown font families from their style.
	 */
	public static void changeSpanAttribute(ITransactionManager manager, NodeList spanTags) {
		// The manager argument is not used here; changes go straight to the element's style
		// attribute.
		for (int i = 0; i < spanTags.getLength(); i++) {
			HTMLElement element= (HTMLElement) spanTags.item(i);
			String attribute= element.getAttribute("style");

			if (FontStyleOld.hasValidFontFamily(attribute)) {
				for (FontStyleOld style : FontStyleOld.values()) {
					if (attribute.contains(style.getFontFamily()) && !attribute.contains(style.getFontSize())) {
						String fontSize= String.format("%s: %s;", "font-size", style.getFontSize());

						// Takes "font-family: Verdana; font-size: 15px;" to "font-family: Verdana;
						// font-size: 12px;". A size not in the "digits then px;" form leaves the
						// style unchanged after replaceFirst. In both cases the break ends the
						// loop over styles.
						if (attribute.contains("font-size")) {
							attribute= attribute.replaceFirst("font-size: ([0-9])*px;", fontSize);
							element.setAttribute("style", attribute);
							break;
						}
					}
					// Reached with a matching family only when no font-size is present, since the
					// branch above breaks. For example, "font-family: Georgia;" becomes
					// "font-family: Georgia;font-size: 13px;".
					if (attribute.contains(style.getFontFamily()) && !attribute.contains(style.getFontSize())) {
						String fontSize= String.format("%s: %s;", "font-size", style.getFontSize());

						String newAttribute= attribute + fontSize;
						element.setAttribute("style", newAttribute);
					}
				}
			} else {
				// hasValidFontFamily returned false, so "font-family" is present and start is
				// non-negative. The declaration runs up to its semicolon, or to the end of the
				// string. For example, "color: red; font-family: Arial" becomes "color: red; ",
				// while "font-family: Arial;" leaves an empty string, and the style attribute is
				// removed.
				int start= attribute.indexOf("font-family");
				int semicolon= attribute.indexOf(';', start);
				int end= semicolon < 0 ? attribute.length() : semicolon + 1;
				String fontString= attribute.substring(start, end);
				String newAttrString= attribute.replace(fontString, "");
				if(newAttrString.length() == 0){
					element.removeAttribute("style");
				} else {
				element.setAttribute("style", newAttrString);
				}
			}
		} 
	}

	public static void removeAllChildes (Node node) {
		// The child NodeList is live, so the nodes are copied out first. Removing while indexing
		// into the live list would shift later children down and skip them.
		List<Node> nodes= new ArrayList<Node>();
		NodeList childNodes= node.getChildNodes();
		for (int i= 0; i < childNodes.getLength(); i++) {
			nodes.add(childNodes.item(i));
		}

		for(Node childNode : nodes) {
			node.removeChild(childNode);
		}		
	}

	private boolean hasEmptyTextNode(final Node node) {
		if (!(node instanceof Text)) {
			return false;
		}
		String text= ((Text) node).getNodeValue();
		// A text node made only of whitespace counts as empty.
		if (text.trim().length() == 0) {
			return true;
		}
		return false;
	}

	private boolean hasSingleBrTag(final Node node) {
		if (node instanceof HTMLBRElement) {
			return true;
		}
		return false;
	}

	/**
	 * Tells whether the element's only child is a blank text node or a br tag.
	 */
	private boolean hasUnnecessaryChild(final Element element) {
		// Only exactly one child qualifies. An element with a blank text node next to a br is not
		// treated as unnecessary.
		NodeList children= element.getChildNodes();
		if (children.getLength() != 1) {
			return false;
		}
		Node node= children.item(0);
		if (hasEmptyTextNode(node) || hasSingleBrTag(node)) {
			return true;
		}
		return false;
	}

	private void cleanUp(ITransactionManager manager) {
		// The count taken before the transaction shows whether the cleanup actually produced undo
		// items. Only then are they merged and logged.
		int undoItemCount= manager.getUndoItemCount();
		manager.beginTransaction();
		try {
		// getElementsByTagName returns a live list. Reusing it after changeSpanAttribute therefore
		// reflects the current spans.
		NodeList spanTags= fComposer.getDocument()
						.getOwnerDoc()
						.getElementsByTagName("span");
		changeSpanAttribute(manager, spanTags);
		removeEmptyTag(manager, spanTags);
		// Divs are checked after spans. A div left empty, or holding only blank text, once its
		// spans are deleted is then removed in the same pass.
		removeEmptyTag(manager, "div");
		removeEmptyTag(manager, "a");
		} finally {
			manager.endTransaction();
		}
		if (undoItemCount != manager.getUndoItemCount()) {
			fComposer.mergeUndoItems();
			Assert.log("cleanUp executed");
		}
	}
	
	private void printDom() {
		NodeList nodeList= fComposer.getDocument().getOwnerDoc().getChildNodes();
		for (int i= 0; i < nodeList.getLength(); i++) {
			printImplementedInterfaces(nodeList.item(i));
		}
	}
	
	// Hook for debugging output; currently empty.
	private void printImplementedInterfaces(Node element) {
	}
	
	private void removeEmptyTag(ITransactionManager manager, NodeList elements) {
		// Matches are collected first because the given NodeList may be live. They are then
		// deleted through the manager, inside the transaction opened by cleanUp, rather than by
		// editing the DOM directly.
		ArrayList<Element> list= new ArrayList<Element>();
		for (int i= 0; i < elements.getLength(); i++) {
			Element element= (Element) elements.item(i);
			if (!element.hasChildNodes() || hasUnnecessaryChild(element)) {
				list.add(element);
			}
		}

		for (Element node : list) {
			manager.deleteNode(node);
		}
	}
	
	private void removeEmptyTag(ITransactionManager manager, String tagName) {
		NodeList elements= fComposer.getDocument().getOwnerDoc().getElementsByTagName(tagName);
		removeEmptyTag(manager, elements);
    }
}
