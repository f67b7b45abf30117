/*
 * Stand-in for the HTML composer's helper around Gecko's nsIEditor: document, selection,
 * transactions, undo and redo, node edits and commands. A failed call goes to MozillaEmbed.doError.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.mozilla.XPCOM;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsICommandManager;
import com.solbera.swt.internal.mozilla.nsIDOMDocument;
import com.solbera.swt.internal.mozilla.nsIDOMElement;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIEditor;
import com.solbera.swt.internal.mozilla.nsISelection;

class EditorHelper {
	/** Hold wrapped editor object */
	protected nsIEditor editor;

	private nsICommandManager commandManager;

	EditorHelper(nsIEditor editor) {
		this.editor = editor;
	}

	public void Release() {
		if (commandManager != null) commandManager.Release();
		editor.Release();
	}

	static void doError(int errorCode) {
		MozillaEmbed.doError(errorCode);
	}

	static void doWarning(String warning) {
		MozillaEmbed.doWarning(warning);
	}

	private static void check(int rc) {
		if (rc != 0) doError(rc);
	}

	public void preDestroy() {
		check(editor.PreDestroy(false));
	}

	public nsIDOMDocument getDocument() {
		int[] result = new int[1];
		check(editor.GetDocument(result));
		if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		return new nsIDOMDocument(result[0]);
	}

	public nsISelection getSelection() {
		int[] result = new int[1];
		check(editor.GetSelection(result));
		if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		return new nsISelection(result[0]);
	}

	public nsICommandManager getCommandManager() {
		if (commandManager == null) {
			int[] result = new int[1];
			check(editor.QueryInterface(nsICommandManager.NS_ICOMMANDMANAGER_IID, result));
			if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
			commandManager = new nsICommandManager(result[0]);
		}
		return commandManager;
	}

	public int getFlags() {
		int[] flags = new int[1];
		check(editor.GetFlags(flags));
		return flags[0];
	}

	public void setFlags(int flags) {
		check(editor.SetFlags(flags));
	}

	public void beginTransaction() {
		check(editor.BeginTransaction());
	}

	public void endTransaction() {
		check(editor.EndTransaction());
	}

	public void undo(int count) {
		check(editor.Undo(count));
	}

	public void redo(int count) {
		check(editor.Redo(count));
	}

	public boolean canUndo() {
		boolean[] enabled = new boolean[1];
		boolean[] can = new boolean[1];
		check(editor.CanUndo(enabled, can));
		return enabled[0] && can[0];
	}

	public boolean canRedo() {
		boolean[] enabled = new boolean[1];
		boolean[] can = new boolean[1];
		check(editor.CanRedo(enabled, can));
		return enabled[0] && can[0];
	}

	public int getUndoItemCount() {
		int[] count = new int[1];
		check(editor.GetNumberOfUndoItems(count));
		return count[0];
	}

	public int getRedoItemCount() {
		int[] count = new int[1];
		check(editor.GetNumberOfRedoItems(count));
		return count[0];
	}

	public void resetModificationCount() {
		check(editor.ResetModificationCount());
	}

	public void beginningOfDocument() {
		check(editor.BeginningOfDocument());
	}

	public void endOfDocument() {
		check(editor.EndOfDocument());
	}

	public String outputToString() {
		nsEmbedString format = new nsEmbedString("text/html");
		nsEmbedString result = new nsEmbedString();
		int rc = editor.OutputToString(format.getAddress(), 0, result.getAddress());
		String html = result.toString();
		format.dispose();
		result.dispose();
		check(rc);
		return html;
	}

	public nsIDOMElement createNode(String tag, nsIDOMNode parent, int position) {
		nsEmbedString tagString = new nsEmbedString(tag);
		int[] result = new int[1];
		int rc = editor.CreateNode(tagString.getAddress(), parent.getAddress(), position, result);
		tagString.dispose();
		check(rc);
		return new nsIDOMElement(result[0]);
	}

	public void insertNode(nsIDOMNode node, nsIDOMNode parent, int position) {
		check(editor.InsertNode(node.getAddress(), parent.getAddress(), position));
	}

	/** Splits node at offset and returns the new node holding what came before offset. */
	public nsIDOMNode splitNode(nsIDOMNode node, int offset) {
		int[] result = new int[1];
		check(editor.SplitNode(node.getAddress(), offset, result));
		return new nsIDOMNode(result[0]);
	}

	public void deleteNode(nsIDOMNode node) {
		check(editor.DeleteNode(node.getAddress()));
	}

	public void setAttribute(nsIDOMElement element, String name, String value) {
		nsEmbedString nameString = new nsEmbedString(name);
		nsEmbedString valueString = new nsEmbedString(value);
		int rc = editor.SetAttribute(element.getAddress(), nameString.getAddress(), valueString.getAddress());
		nameString.dispose();
		valueString.dispose();
		check(rc);
	}

	public void removeAttribute(nsIDOMElement element, String name) {
		nsEmbedString nameString = new nsEmbedString(name);
		int rc = editor.RemoveAttribute(element.getAddress(), nameString.getAddress());
		nameString.dispose();
		check(rc);
	}
}
