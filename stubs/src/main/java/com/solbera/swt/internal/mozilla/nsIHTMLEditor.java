/*
 * Stand-in for Mozilla's XPCOM interface nsIHTMLEditor as the HTML composer's Gecko build offered
 * it: inserting and finding elements, paragraph and text styles, links, insertion listeners, over
 * the in-memory editor (EditorEngine).
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Element;

public class nsIHTMLEditor extends nsISupports {
	public static final String NS_IHTMLEDITOR_IID_STRING = "afc36593-5787-4420-93d9-b2c0ccbf0cad";
	public static final nsID NS_IHTMLEDITOR_IID = new nsID(NS_IHTMLEDITOR_IID_STRING);

	public nsIHTMLEditor(int /*long*/ address) {
		super(address);
	}

	EditorEngine editor() {
		return object(EditorEngine.class);
	}

	private int state(String value, boolean[] aMixed, int aState) {
		// The state is never reported as mixed in this stub, while Gecko sets it when the
		// selection spans differing values.
		aMixed[0] = false;
		return XPCOM.setString(aState, value);
	}

	public int RebuildDocumentFromSource(int aSourceString) {
		return XPCOM.run(() -> {
			editor().rebuild(XPCOM.string(aSourceString));
			return XPCOM.NS_OK;
		});
	}

	public int GetSelectionContainer(int[] _retval) {
		return XPCOM.run(() -> XPCOM.out(_retval, editor().selectionContainer()));
	}

	public int InsertHTML(int aInputString) {
		return XPCOM.run(() -> {
			editor().insertHTML(XPCOM.string(aInputString), "text/html", null);
			return XPCOM.NS_OK;
		});
	}

	/** Inserts markup that came from aSourceURL and hands back its first element. */
	public int InsertHTMLWithContext(int aInputString, int aSourceURL, int[] _retval) {
		return XPCOM.run(() -> XPCOM.out(_retval, editor().insertHTML(XPCOM.string(aInputString), "text/html", XPCOM.string(aSourceURL))));
	}

	public int SelectElement(int aElement) {
		return XPCOM.run(() -> {
			editor().selectNode(XPCOM.objectOf(aElement, Element.class));
			return XPCOM.NS_OK;
		});
	}

	public int SetCaretAfterElement(int aElement) {
		return XPCOM.run(() -> {
			Element element = XPCOM.objectOf(aElement, Element.class);
			editor().collapse(element.getParentNode(), EditorEngine.index(element) + 1);
			return XPCOM.NS_OK;
		});
	}

	public int NodeIsBlock(int node, boolean[] _retval) {
		return XPCOM.run(() -> {
			_retval[0] = editor().isBlock(XPCOM.node(node));
			return XPCOM.NS_OK;
		});
	}

	public int SetDocumentTitle(int aTitle) {
		return XPCOM.run(() -> {
			EditorEngine editor = editor();
			editor.begin();
			try {
				editor.getDocument().setTitle(XPCOM.string(aTitle));
			} finally {
				editor.end();
			}
			return XPCOM.NS_OK;
		});
	}

	/** NS_EDITOR_ELEMENT_NOT_FOUND when neither the node nor a parent is such an element. */
	public int GetElementOrParentByTagName(int aTagName, int aNode, int[] _retval) {
		return XPCOM.run(() -> {
			Element element = editor().elementOrParentByTagName(XPCOM.string(aTagName), XPCOM.node(aNode));
			if (element == null) {
				_retval[0] = 0;
				return XPCOM.NS_EDITOR_ELEMENT_NOT_FOUND;
			}
			return XPCOM.out(_retval, element);
		});
	}

	public int InsertElementAtSelection(int aElement, boolean aDeleteSelection) {
		return XPCOM.run(() -> {
			editor().insertElementAtSelection(XPCOM.objectOf(aElement, Element.class), aDeleteSelection);
			return XPCOM.NS_OK;
		});
	}

	public int InsertLinkAroundSelection(int aAnchorElement) {
		return XPCOM.run(() -> {
			editor().insertLinkAroundSelection(XPCOM.objectOf(aAnchorElement, Element.class));
			return XPCOM.NS_OK;
		});
	}

	/** The listener's method 3 gets: mime type, source URL, source document, delete selection,
	 * fragment, content start node and offset, content end node and offset, insertion point node
	 * and offset, and a 1 it sets to 0 to stop the insertion. */
	public int AddInsertionListener(int aListener) {
		return XPCOM.run(() -> {
			XPCOM.objectOf(aListener, XPCOMObject.class);
			editor().insertionListeners.add(Integer.valueOf(aListener));
			return XPCOM.NS_OK;
		});
	}

	public int RemoveInsertionListener(int aListener) {
		return XPCOM.run(() -> {
			editor().insertionListeners.remove(Integer.valueOf(aListener));
			return XPCOM.NS_OK;
		});
	}

	public int SetParagraphFormat(int aParagraphFormat) {
		return XPCOM.run(() -> {
			editor().setParagraphFormat(XPCOM.string(aParagraphFormat));
			return XPCOM.NS_OK;
		});
	}

	public int GetParagraphState(boolean[] aMixed, int _retval) {
		return XPCOM.run(() -> state(editor().paragraphState(), aMixed, _retval));
	}

	public int GetFontFaceState(boolean[] aMixed, int _retval) {
		return XPCOM.run(() -> state(editor().fontFaceState(), aMixed, _retval));
	}

	public int GetFontColorState(boolean[] aMixed, int _retval) {
		return XPCOM.run(() -> state(editor().fontColorState(), aMixed, _retval));
	}

	public int GetBackgroundColorState(boolean[] aMixed, int _retval) {
		return XPCOM.run(() -> state(editor().backgroundColorState(), aMixed, _retval));
	}

	public int GetHighlightColorState(boolean[] aMixed, int _retval) {
		return XPCOM.run(() -> state(editor().highlightColorState(), aMixed, _retval));
	}

	public int GetClassState(boolean[] aMixed, int _retval) {
		return XPCOM.run(() -> state(editor().classState(), aMixed, _retval));
	}

	public int AddOrRemoveClass(int aClassName, boolean aAdd) {
		return XPCOM.run(() -> {
			editor().addOrRemoveClass(XPCOM.string(aClassName), aAdd);
			return XPCOM.NS_OK;
		});
	}

	public int GetLinkedObjects(int[] _retval) {
		return XPCOM.run(() -> XPCOM.out(_retval, new XPCOM.Collection(editor().linkedObjects())));
	}

	public int UpdateBaseURL() {
		return XPCOM.run(() -> {
			editor().updateBaseURL();
			return XPCOM.NS_OK;
		});
	}

	public int IsAnonymousElement(int aElement, boolean[] _retval) {
		return XPCOM.run(() -> {
			_retval[0] = XPCOM.isAnonymous(XPCOM.node(aElement));
			return XPCOM.NS_OK;
		});
	}

	/** Whether a drag inside the editor is moving content; no drag is handled here. */
	public int getIsLocalDND(boolean[] _retval) {
		return XPCOM.run(() -> {
			_retval[0] = editor().localDrag;
			return XPCOM.NS_OK;
		});
	}

	public int CreateAnonymousElement(int aTag, int aParentNode, int aAnonClass, boolean aIsCreatedHidden, int[] _retval) {
		return XPCOM.run(() -> XPCOM.out(_retval,
			editor().createAnonymousElement(XPCOM.string(aTag), XPCOM.node(aParentNode), XPCOM.string(aAnonClass), aIsCreatedHidden)));
	}

	public int SetIsCSSEnabled(boolean aIsCSSPrefChecked) {
		return XPCOM.run(() -> {
			editor().css = aIsCSSPrefChecked;
			return XPCOM.NS_OK;
		});
	}

	public int GetIsCSSEnabled(boolean[] _retval) {
		return XPCOM.run(() -> {
			_retval[0] = editor().css;
			return XPCOM.NS_OK;
		});
	}
}
