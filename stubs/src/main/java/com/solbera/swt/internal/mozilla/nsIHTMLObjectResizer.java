/*
 * Stand-in for Mozilla's XPCOM interface nsIHTMLObjectResizer (Gecko engine behind the HTML
 * composer): which element shows resize handles. No handles are drawn.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Element;

public class nsIHTMLObjectResizer extends nsISupports {
	public static final String NS_IHTMLOBJECTRESIZER_IID_STRING = "b0338f6c-ded3-4c39-a953-56e8bae494f5";
	public static final nsID NS_IHTMLOBJECTRESIZER_IID = new nsID(NS_IHTMLOBJECTRESIZER_IID_STRING);

	public nsIHTMLObjectResizer(int /*long*/ address) {
		super(address);
	}

	public int getObjectResizingEnabled(boolean[] aEnabled) {
		return XPCOM.run(() -> {
			aEnabled[0] = object(EditorEngine.class).resizing;
			return XPCOM.NS_OK;
		});
	}

	public int setObjectResizingEnabled(boolean aEnabled) {
		return XPCOM.run(() -> {
			EditorEngine editor = object(EditorEngine.class);
			editor.resizing = aEnabled;
			if (!aEnabled) editor.resized = null;
			return XPCOM.NS_OK;
		});
	}

	public int getResizedObject(int[] aResizedObject) {
		return XPCOM.run(() -> XPCOM.out(aResizedObject, object(EditorEngine.class).resized));
	}

	public int ShowResizers(int aResizedElement) {
		return XPCOM.run(() -> {
			EditorEngine editor = object(EditorEngine.class);
			if (!editor.resizing) return XPCOM.NS_ERROR_FAILURE;
			editor.resized = XPCOM.objectOf(aResizedElement, Element.class);
			return XPCOM.NS_OK;
		});
	}

	public int HideResizers() {
		return XPCOM.run(() -> {
			object(EditorEngine.class).resized = null;
			return XPCOM.NS_OK;
		});
	}

	/** Drops the resized element once it has left the document. */
	public int RefreshResizers() {
		return XPCOM.run(() -> {
			EditorEngine editor = object(EditorEngine.class);
			if (editor.resized != null && !editor.getDocument().getDocumentElement().isSameNode(root(editor.resized))) editor.resized = null;
			return XPCOM.NS_OK;
		});
	}

	/**
	 * Climbs while the parent is an element, so a node still in the document ends at the document
	 * element and one in a removed subtree ends at that subtree's top.
	 */
	static org.w3c.dom.Node root(org.w3c.dom.Node node) {
		org.w3c.dom.Node root = node;
		while (root.getParentNode() != null && root.getParentNode().getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) root = root.getParentNode();
		return root;
	}
}
