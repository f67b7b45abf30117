/*
 * Stand-in for the HTML composer's factory of typed W3C DOM wrappers over nodes of its Gecko
 * engine: an element gets the HTML element class of its tag, a document, text, attribute or
 * fragment its own class.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.composer.NodeImpl;

import org.w3c.dom.Node;

public class ElementCreator {
	public static Node createElement(NodeImpl node) {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			return createElement(new HTMLElementImpl(node), node.getNodeName().toUpperCase());
		case Node.TEXT_NODE:
			return new TextImpl(node);
		case Node.ATTRIBUTE_NODE:
			return new AttrImpl(node);
		case Node.DOCUMENT_NODE:
			return new HTMLDocumentImpl(node);
		case Node.DOCUMENT_FRAGMENT_NODE:
			return new DocumentFragmentImpl(node);
		default:
			return node;
		}
	}

	private static Node createElement(HTMLElementImpl element, String tag) {
		switch (tag) {
		case "A": return new HTMLAnchorElementImpl(element);
		case "BODY": return new HTMLBodyElementImpl(element);
		case "BR": return new HTMLBRElementImpl(element);
		case "DIV": return new HTMLDivElementImpl(element);
		case "IMG": return new HTMLImageElementImpl(element);
		case "HEAD": return new HTMLHeadElementImpl(element);
		case "H1": case "H2": case "H3": case "H4": case "H5": case "H6": return new HTMLHeadingElementImpl(element);
		case "HTML": return new HTMLHtmlElementImpl(element);
		case "INPUT": return new HTMLInputElementImpl(element);
		case "LI": return new HTMLLIElementImpl(element);
		case "LABEL": return new HTMLLabelElementImpl(element);
		case "OL": return new HTMLOListElementImpl(element);
		case "OPTION": return new HTMLOptionElementImpl(element);
		case "P": return new HTMLParagraphElementImpl(element);
		case "PRE": return new HTMLPreElementImpl(element);
		case "Q": case "BLOCKQUOTE": return new HTMLQuoteElementImpl(element);
		case "SCRIPT": return new HTMLScriptElementImpl(element);
		case "SELECT": return new HTMLSelectElementImpl(element);
		case "STYLE": return new HTMLStyleElementImpl(element);
		case "CAPTION": return new HTMLTableCaptionElementImpl(element);
		case "TD": case "TH": return new HTMLTableCellElementImpl(element);
		case "COL": case "COLGROUP": return new HTMLTableColElementImpl(element);
		case "TABLE": return new HTMLTableElementImpl(element);
		case "TR": return new HTMLTableRowElementImpl(element);
		case "THEAD": case "TBODY": case "TFOOT": return new HTMLTableSectionElementImpl(element);
		case "TEXTAREA": return new HTMLTextAreaElementImpl(element);
		case "TITLE": return new HTMLTitleElementImpl(element);
		case "UL": return new HTMLUListElementImpl(element);
		default: return element;
		}
	}
}
