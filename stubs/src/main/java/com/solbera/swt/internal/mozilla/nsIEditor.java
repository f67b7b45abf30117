/*
 * Stand-in for Mozilla's XPCOM interface nsIEditor with the parts of nsITransactionManager the
 * composer needs (Gecko engine behind the HTML composer): transactions, undo and redo, node edits
 * and the document's markup of the in-memory editor.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class nsIEditor extends nsISupports {
	public static final String NS_IEDITOR_IID_STRING = "06b979ce-1dd2-11b2-b6c7-a8bc47aa06b6";
	public static final nsID NS_IEDITOR_IID = new nsID(NS_IEDITOR_IID_STRING);

	public static final int eEditorReadonlyMask = EditorEngine.READONLY_MASK;

	public nsIEditor(int /*long*/ address) {
		super(address);
	}

	EditorEngine editor() {
		return object(EditorEngine.class);
	}

	/** The editor is about to be destroyed; it lets go of its document. */
	public int PreDestroy(boolean aDestroyingFrames) {
		return XPCOM.run(() -> {
			editor().destroy();
			return XPCOM.NS_OK;
		});
	}

	public int GetDocument(int[] aDocument) {
		return XPCOM.run(() -> XPCOM.out(aDocument, editor().getDocument()));
	}

	public int GetSelection(int[] aSelection) {
		return XPCOM.run(() -> XPCOM.out(aSelection, editor()));
	}

	public int GetFlags(int[] aFlags) {
		return XPCOM.run(() -> {
			aFlags[0] = editor().flags;
			return XPCOM.NS_OK;
		});
	}

	public int SetFlags(int aFlags) {
		return XPCOM.run(() -> {
			editor().flags = aFlags;
			return XPCOM.NS_OK;
		});
	}

	public int BeginTransaction() {
		return XPCOM.run(() -> {
			editor().begin();
			return XPCOM.NS_OK;
		});
	}

	public int EndTransaction() {
		return XPCOM.run(() -> {
			editor().end();
			return XPCOM.NS_OK;
		});
	}

	public int Undo(int aCount) {
		return XPCOM.run(() -> {
			editor().undo(aCount);
			return XPCOM.NS_OK;
		});
	}

	public int Redo(int aCount) {
		return XPCOM.run(() -> {
			editor().redo(aCount);
			return XPCOM.NS_OK;
		});
	}

	public int CanUndo(boolean[] aIsEnabled, boolean[] aCanUndo) {
		return XPCOM.run(() -> {
			// Always reported as enabled in this stub, whereas Gecko reports it as disabled when
			// the editor has no transaction manager.
			aIsEnabled[0] = true;
			aCanUndo[0] = editor().undoCount() > 0;
			return XPCOM.NS_OK;
		});
	}

	public int CanRedo(boolean[] aIsEnabled, boolean[] aCanRedo) {
		return XPCOM.run(() -> {
			aIsEnabled[0] = true;
			aCanRedo[0] = editor().redoCount() > 0;
			return XPCOM.NS_OK;
		});
	}

	public int GetNumberOfUndoItems(int[] aCount) {
		return XPCOM.run(() -> {
			aCount[0] = editor().undoCount();
			return XPCOM.NS_OK;
		});
	}

	public int GetNumberOfRedoItems(int[] aCount) {
		return XPCOM.run(() -> {
			aCount[0] = editor().redoCount();
			return XPCOM.NS_OK;
		});
	}

	public int GetDocumentModified(boolean[] aModified) {
		return XPCOM.run(() -> {
			aModified[0] = editor().isModified();
			return XPCOM.NS_OK;
		});
	}

	public int ResetModificationCount() {
		return XPCOM.run(() -> {
			editor().resetModified();
			return XPCOM.NS_OK;
		});
	}

	public int BeginningOfDocument() {
		return XPCOM.run(() -> {
			editor().collapse(editor().body(), 0);
			return XPCOM.NS_OK;
		});
	}

	public int EndOfDocument() {
		return XPCOM.run(() -> {
			Node body = editor().body();
			editor().collapse(body, body.getChildNodes().getLength());
			return XPCOM.NS_OK;
		});
	}

	/** Serializes the document; only "text/html" is written. */
	public int OutputToString(int formatType, int flags, int _retval) {
		// The flags argument is ignored here, unlike Gecko, which uses it to shape the output, and
		// every format other than text/html fails, text/plain included.
		return XPCOM.run(() -> {
			if (!"text/html".equals(XPCOM.string(formatType))) return XPCOM.NS_ERROR_NOT_IMPLEMENTED;
			return XPCOM.setString(_retval, editor().outputToString());
		});
	}

	/* node edits, each one undoable transaction */

	private interface Edit {
		void run(EditorEngine editor) throws Exception;
	}

	private int edit(Edit edit) {
		return XPCOM.run(() -> {
			EditorEngine editor = editor();
			editor.begin();
			try {
				edit.run(editor);
			} finally {
				editor.end();
			}
			return XPCOM.NS_OK;
		});
	}

	public int CreateNode(int tag, int parent, int position, int[] _retval) {
		return edit(editor -> {
			Node node = XPCOM.node(parent);
			Element element = editor.getDocument().createElement(XPCOM.string(tag));
			node.insertBefore(element, node.getChildNodes().item(position));
			XPCOM.out(_retval, element);
		});
	}

	public int InsertNode(int node, int parent, int position) {
		return edit(editor -> {
			Node container = XPCOM.node(parent);
			Node child = XPCOM.node(node);
			Node before = container.getChildNodes().item(position);
			if (before != child) container.insertBefore(child, before);
		});
	}

	/** Splits node at offset; the new left node (holding what came before offset) is returned. */
	public int SplitNode(int existingRightNode, int offset, int[] newLeftNode) {
		return edit(editor -> {
			Node right = XPCOM.node(existingRightNode);
			Node left;
			if (right.getNodeType() == Node.TEXT_NODE) {
				String data = right.getNodeValue();
				left = editor.getDocument().createTextNode(data.substring(0, offset));
				right.setNodeValue(data.substring(offset));
			} else {
				left = right.cloneNode(false);
				for (int i = 0; i < offset; i++) left.appendChild(right.getFirstChild());
			}
			right.getParentNode().insertBefore(left, right);
			XPCOM.out(newLeftNode, left);
		});
	}

	public int DeleteNode(int child) {
		return edit(editor -> {
			Node node = XPCOM.node(child);
			node.getParentNode().removeChild(node);
		});
	}

	public int SetAttribute(int element, int attribute, int value) {
		return edit(editor -> XPCOM.objectOf(element, Element.class).setAttribute(XPCOM.string(attribute), XPCOM.string(value)));
	}

	public int RemoveAttribute(int element, int attribute) {
		return edit(editor -> XPCOM.objectOf(element, Element.class).removeAttribute(XPCOM.string(attribute)));
	}
}
