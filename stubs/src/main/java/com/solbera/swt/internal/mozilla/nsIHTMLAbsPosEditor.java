/*
 * Stand-in for Mozilla's XPCOM interface nsIHTMLAbsPosEditor (Gecko engine behind the HTML
 * composer): the absolutely positioned element that shows the move grabber. No grabber is drawn.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Element;

public class nsIHTMLAbsPosEditor extends nsISupports {
	public static final String NS_IHTMLABSPOSEDITOR_IID_STRING = "91375f52-20e6-4757-9835-eb04fabe5498";
	public static final nsID NS_IHTMLABSPOSEDITOR_IID = new nsID(NS_IHTMLABSPOSEDITOR_IID_STRING);

	public nsIHTMLAbsPosEditor(int /*long*/ address) {
		super(address);
	}

	public int getSelectionContainerAbsolutelyPositioned(boolean[] aPositioned) {
		return XPCOM.run(() -> {
			aPositioned[0] = object(EditorEngine.class).selectionContainerAbsolutelyPositioned();
			return XPCOM.NS_OK;
		});
	}

	public int ShowGrabberOnElement(int aElement) {
		return XPCOM.run(() -> {
			object(EditorEngine.class).grabbed = XPCOM.objectOf(aElement, Element.class);
			return XPCOM.NS_OK;
		});
	}

	public int HideGrabber() {
		return XPCOM.run(() -> {
			object(EditorEngine.class).grabbed = null;
			return XPCOM.NS_OK;
		});
	}

	/** Drops the grabbed element once it has left the document. */
	public int RefreshGrabber() {
		return XPCOM.run(() -> {
			EditorEngine editor = object(EditorEngine.class);
			if (editor.grabbed != null && !editor.getDocument().getDocumentElement().isSameNode(nsIHTMLObjectResizer.root(editor.grabbed))) editor.grabbed = null;
			return XPCOM.NS_OK;
		});
	}
}
