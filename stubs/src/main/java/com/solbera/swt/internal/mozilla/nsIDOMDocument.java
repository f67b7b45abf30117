/*
 * Stand-in for Mozilla's XPCOM interfaces nsIDOMDocument and nsIDOMHTMLDocument (Gecko engine behind
 * the HTML composer): works on the in-memory W3C HTML document behind the handle.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Document;
import org.w3c.dom.html.HTMLDocument;

public class nsIDOMDocument extends nsIDOMNode {
	public static final String NS_IDOMDOCUMENT_IID_STRING = "a6cf9075-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMDOCUMENT_IID = new nsID(NS_IDOMDOCUMENT_IID_STRING);

	public nsIDOMDocument(int /*long*/ address) {
		super(address);
	}

	Document document() {
		return object(Document.class);
	}

	public int GetDocumentElement(int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().getDocumentElement()));
	}

	public int CreateElement(int tagName, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().createElement(XPCOM.string(tagName))));
	}

	public int CreateDocumentFragment(int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().createDocumentFragment()));
	}

	public int CreateTextNode(int data, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().createTextNode(XPCOM.string(data))));
	}

	public int CreateComment(int data, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().createComment(XPCOM.string(data))));
	}

	public int CreateAttribute(int name, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().createAttribute(XPCOM.string(name))));
	}

	public int GetElementsByTagName(int tagName, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().getElementsByTagName(XPCOM.string(tagName))));
	}

	public int GetElementById(int elementId, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().getElementById(XPCOM.string(elementId))));
	}

	public int ImportNode(int node, boolean deep, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, document().importNode(XPCOM.node(node), deep)));
	}

	/* nsIDOMHTMLDocument */

	public int GetTitle(int aTitle) {
		return XPCOM.run(() -> XPCOM.setString(aTitle, object(HTMLDocument.class).getTitle()));
	}

	public int SetTitle(int aTitle) {
		return XPCOM.run(() -> {
			object(HTMLDocument.class).setTitle(XPCOM.string(aTitle));
			return XPCOM.NS_OK;
		});
	}

	public int GetBody(int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(HTMLDocument.class).getBody()));
	}

	public int GetImages(int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(HTMLDocument.class).getImages()));
	}

	public int GetLinks(int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(HTMLDocument.class).getLinks()));
	}

	public int GetAnchors(int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(HTMLDocument.class).getAnchors()));
	}

	public int GetElementsByName(int name, int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, object(HTMLDocument.class).getElementsByName(XPCOM.string(name))));
	}
}
