/*
 * Stand-in for the HTML composer's SWT widget around the Gecko HTML editor (GeckoEditor, the base of
 * HyperComposer). It drives the editor through the composer's XPCOM wrappers (HTMLEditorHelper,
 * EditorHelper, nsICommandManager), whose stand-in keeps the document in memory: HTML in and out,
 * the W3C DOM of the document, selection, commands, transactions with undo and redo, and the
 * listeners. The page is not drawn and typing is not handled.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.composer.EditorCommand;
import com.solbera.swt.composer.IDocumentStateListener;
import com.solbera.swt.composer.IInsertionListener;
import com.solbera.swt.composer.IMutationListener;
import com.solbera.swt.composer.IScrollListener;
import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ISelectionListener;
import com.solbera.swt.composer.ISpellCheck;
import com.solbera.swt.composer.ITransaction;
import com.solbera.swt.composer.ITransactionListener;
import com.solbera.swt.composer.ITransactionManager;
import com.solbera.swt.composer.IURIResolver;
import com.solbera.swt.composer.IUndoStackListener;
import com.solbera.swt.composer.PrintOptions;
import com.solbera.swt.internal.composer.dom.ElementCreator;
import com.solbera.swt.internal.mozilla.XPCOM;
import com.solbera.swt.internal.mozilla.XPCOMObject;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsICommandParams;
import com.solbera.swt.internal.mozilla.nsIComponentManager;
import com.solbera.swt.internal.mozilla.nsIDOMDocument;
import com.solbera.swt.internal.mozilla.nsIDOMElement;
import com.solbera.swt.internal.mozilla.nsIDOMEvent;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIEditor;
import com.solbera.swt.internal.mozilla.nsIHTMLEditor;
import com.solbera.swt.internal.mozilla.nsISelection;
import com.solbera.swt.internal.mozilla.nsISupports;
import com.solbera.swt.internal.mozilla.nsIURIRefObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.ranges.Range;
import org.w3c.dom.ranges.RangeException;

public class GeckoEditor extends Composite implements IDOMDirtyListener {
	private final nsIEditor editor;
	private final HTMLEditorHelper helper;
	private final nsIHTMLEditor htmlEditor;
	private final nsIDOMDocument domDocument;
	private final nsISelection domSelection;
	private final HTMLDocument document;
	private final XPCOMObject mutationListener;
	private final XPCOMObject insertionListener;

	private final List<IDocumentStateListener> documentStateListeners = new ArrayList<IDocumentStateListener>();
	private final List<IInsertionListener> insertionListeners = new ArrayList<IInsertionListener>();
	private final List<IMutationListener> mutationListeners = new ArrayList<IMutationListener>();
	private final List<IScrollListener> scrollListeners = new ArrayList<IScrollListener>();
	private final List<ISelectionListener> selectionListeners = new ArrayList<ISelectionListener>();
	private final List<IUndoStackListener> undoStackListeners = new ArrayList<IUndoStackListener>();
	private final List<ITransactionListener> transactionListeners = new ArrayList<ITransactionListener>();

	private final SelectionImpl selection = new SelectionImpl();
	private final TransactionManagerImpl transactionManager = new TransactionManagerImpl();
	private final SpellCheckImpl spellCheck = new SpellCheckImpl();

	private boolean dirty;
	private boolean loading;
	private int undoItems;
	private int redoItems;
	private IURIResolver uriResolver;
	private String overrideStyleSheet;
	private float textZoom = 1.0f;

	public GeckoEditor(Composite parent, int style) {
		super(parent, style);
		int[] result = new int[1];
		int rc = XPCOM.NS_GetComponentManager(result);
		if (rc != 0) MozillaEmbed.doError(rc);
		nsIComponentManager componentManager = new nsIComponentManager(result[0]);
		rc = componentManager.CreateInstance(XPCOM.NS_HTMLEDITOR_CID, 0, nsIEditor.NS_IEDITOR_IID, result);
		componentManager.Release();
		if (rc != 0) MozillaEmbed.doError(rc);
		editor = new nsIEditor(result[0]);
		helper = new HTMLEditorHelper(editor);
		rc = editor.QueryInterface(nsIHTMLEditor.NS_IHTMLEDITOR_IID, result);
		if (rc != 0) MozillaEmbed.doError(rc);
		htmlEditor = new nsIHTMLEditor(result[0]);
		domDocument = helper.getDocument();
		domSelection = helper.getSelection();
		document = (HTMLDocument) ElementCreator.createElement(new NodeImpl(this, domDocument));

		mutationListener = new XPCOMObject() {
			public int method(int index, int[] args) {
				if (index != 3) return super.method(index, args);
				handleMutation(args[0]);
				return XPCOM.NS_OK;
			}
		};
		Util.registerMutationListeners(domDocument, mutationListener);
		insertionListener = new XPCOMObject() {
			public int method(int index, int[] args) {
				if (index != 3) return super.method(index, args);
				args[11] = notifyOfInsertion(args) ? 1 : 0;
				return XPCOM.NS_OK;
			}
		};
		helper.addInsertionListener(insertionListener);
		addListener(SWT.Dispose, event -> release());
	}

	private void release() {
		Util.unregisterMutationListeners(domDocument, mutationListener);
		helper.removeInsertionListener(insertionListener);
		mutationListener.dispose();
		insertionListener.dispose();
		((NodeImpl) document).dispose();
		domSelection.Release();
		htmlEditor.Release();
		helper.preDestroy();
		helper.Release();
	}

	/* ================= document ================= */

	public String getContent() {
		checkWidget();
		return helper.outputToString();
	}

	/** Replaces the document; its listeners hear documentCreated once the display gets to it. */
	public void setContent(String content) {
		checkWidget();
		loading = true;
		try {
			helper.rebuildDocumentFromSource(content);
		} finally {
			loading = false;
		}
		resetDirty();
		checkUndoStack();
		fireSelectionChanged();
		getDisplay().asyncExec(() -> {
			if (isDisposed()) return;
			for (IDocumentStateListener listener : new ArrayList<IDocumentStateListener>(documentStateListeners)) {
				listener.documentCreated();
			}
		});
	}

	public void setDocumentTitle(String title) {
		checkWidget();
		helper.setDocumentTitle(title);
		checkUndoStack();
	}

	public HTMLDocument getDocument() {
		checkWidget();
		return document;
	}

	public ISelection getSelection() {
		checkWidget();
		return selection;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void resetDirty() {
		dirty = false;
		helper.resetModificationCount();
	}

	public void markDirty() {
		if (dirty || loading) return;
		dirty = true;
		for (IDocumentStateListener listener : new ArrayList<IDocumentStateListener>(documentStateListeners)) {
			listener.documentModified();
		}
	}

	public Node[] getLinkedNodes() {
		checkWidget();
		nsIURIRefObject[] objects = helper.getLinkedObjects();
		Node[] nodes = new Node[objects.length];
		int[] result = new int[1];
		for (int i = 0; i < objects.length; i++) {
			int rc = objects[i].GetNode(result);
			if (rc != 0) MozillaEmbed.doError(rc);
			nodes[i] = wrap(result[0]);
			objects[i].Release();
		}
		return nodes;
	}

	public Element getElementOrParentByTagName(String tagName, Node node) {
		checkWidget();
		nsIDOMElement element = helper.getElementOrParentByTagName(tagName, node == null ? null : ((NodeImpl) node).node);
		return element == null ? null : (Element) wrap(element.getAddress());
	}

	/** The composer's wrapper of the node behind handle (null for 0); it keeps its own reference. */
	private Node wrap(int handle) {
		if (handle == 0) return null;
		return ElementCreator.createElement(new NodeImpl(this, new nsIDOMNode(handle)));
	}

	private static nsIDOMNode node(Node node) {
		return ((NodeImpl) node).node;
	}

	private static nsIDOMElement element(Element element) {
		return new nsIDOMElement(((NodeImpl) element).node.getAddress());
	}

	/* ================= listeners ================= */

	public void addDocumentStateListener(IDocumentStateListener listener) {
		documentStateListeners.add(listener);
	}

	public void removeDocumentStateListener(IDocumentStateListener listener) {
		documentStateListeners.remove(listener);
	}

	public void addInsertionListener(IInsertionListener listener) {
		insertionListeners.add(listener);
	}

	public void removeInsertionListener(IInsertionListener listener) {
		insertionListeners.remove(listener);
	}

	public void addMutationListener(IMutationListener listener) {
		mutationListeners.add(listener);
	}

	public void removeMutationListener(IMutationListener listener) {
		mutationListeners.remove(listener);
	}

	/** The page is not drawn, so its scrollbars never move and these listeners are not called. */
	public void addScrollListener(IScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void removeScrollListener(IScrollListener listener) {
		scrollListeners.remove(listener);
	}

	public void addSelectionListener(ISelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionListener(ISelectionListener listener) {
		selectionListeners.remove(listener);
	}

	public void addUndoStackListener(IUndoStackListener listener) {
		transactionManager.addUndoStackListener(listener);
	}

	public void removeUndoStackListener(IUndoStackListener listener) {
		transactionManager.removeUndoStackListener(listener);
	}

	private void fireSelectionChanged() {
		for (ISelectionListener listener : new ArrayList<ISelectionListener>(selectionListeners)) {
			listener.selectionChanged(selection);
		}
	}

	private void checkUndoStack() {
		int undo = helper.getUndoItemCount();
		int redo = helper.getRedoItemCount();
		boolean undoChanged = undo != undoItems;
		boolean redoChanged = redo != redoItems;
		undoItems = undo;
		redoItems = redo;
		for (IUndoStackListener listener : new ArrayList<IUndoStackListener>(undoStackListeners)) {
			if (undoChanged) listener.undoStackChanged(transactionManager);
			if (redoChanged) listener.redoStackChanged(transactionManager);
		}
	}

	/** A DOM mutation of the document: marks it dirty and tells the mutation listeners. */
	private void handleMutation(int event) {
		nsEmbedString typeString = new nsEmbedString();
		int rc = new nsIDOMEvent(event).GetType(typeString.getAddress());
		String type = typeString.toString();
		typeString.dispose();
		if (rc != 0 || loading) return;
		markDirty();
		if (mutationListeners.isEmpty()) return;
		MutationEventImpl mutation;
		if (type.equals("DOMNodeInserted") || type.equals("DOMNodeRemoved")) {
			mutation = Util.getMutationEvent(event, this, false, false, true);
		} else if (type.equals("DOMAttrModified")) {
			mutation = Util.getMutationEvent(event, this, true, true, true);
		} else if (type.equals("DOMCharacterDataModified")) {
			mutation = Util.getMutationEvent(event, this, false, true, false);
		} else if (type.equals("DOMSubtreeModified")) {
			mutation = Util.getMutationEvent(event, this, false, false, false);
		} else {
			return;
		}
		if (mutation.anonymous) return;
		for (IMutationListener listener : new ArrayList<IMutationListener>(mutationListeners)) {
			try {
				if (type.equals("DOMNodeInserted")) listener.nodeInserted(mutation);
				else if (type.equals("DOMNodeRemoved")) listener.nodeRemoved(mutation);
				else if (type.equals("DOMAttrModified")) listener.attrModified(mutation);
				else if (type.equals("DOMCharacterDataModified")) listener.characterDataModified(mutation);
				else listener.subtreeModified(mutation);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Content about to be inserted: the insertion listeners may take it over (doit = false). */
	private boolean notifyOfInsertion(int[] args) {
		if (insertionListeners.isEmpty()) return true;
		InsertionEvent event = new InsertionEvent(this);
		event.setMimeType(Util.getWString(args[0]));
		if (args[1] != 0) {
			try {
				event.setContentSourceURL(new URL(Util.getWString(args[1])));
			} catch (MalformedURLException e) {
				MozillaEmbed.doWarning("insertion from " + Util.getWString(args[1]));
			}
		}
		event.setSourceDocument((Document) hold(args[2]));
		event.setDeleteSelection(args[3] != 0);
		event.docFragment = hold(args[4]);
		event.contentStartNode = hold(args[5]);
		event.contentStartOffset = args[6];
		event.contentEndNode = hold(args[7]);
		event.contentEndOffset = args[8];
		event.insertionPointNode = hold(args[9]);
		event.insertionPointOffset = args[10];
		event.doit = true;
		for (IInsertionListener listener : new ArrayList<IInsertionListener>(insertionListeners)) {
			listener.notifyOfInsertion(event);
		}
		return event.doit;
	}

	/** Wraps a node the engine lends for a call, taking a reference of its own. */
	private Node hold(int handle) {
		if (handle == 0) return null;
		new nsISupports(handle).AddRef();
		return wrap(handle);
	}

	/* ================= commands ================= */

	private nsICommandParams newParams() {
		int[] result = new int[1];
		int rc = XPCOM.NS_GetComponentManager(result);
		if (rc != 0) MozillaEmbed.doError(rc);
		nsIComponentManager componentManager = new nsIComponentManager(result[0]);
		rc = componentManager.CreateInstance(XPCOM.NS_COMMANDPARAMS_CID, 0, nsICommandParams.NS_ICOMMANDPARAMS_IID, result);
		componentManager.Release();
		if (rc != 0) MozillaEmbed.doError(rc);
		return new nsICommandParams(result[0]);
	}

	private void doCommand(String command, String attribute) {
		nsICommandParams params = newParams();
		try {
			if (attribute != null) {
				nsEmbedString value = new nsEmbedString(attribute);
				params.SetStringValue(Util.getNSString("state_attribute"), value.getAddress());
				value.dispose();
			}
			int rc = helper.getCommandManager().DoCommand(Util.getNSString(command), 0, params.getAddress());
			if (rc != 0) MozillaEmbed.doError(rc);
		} finally {
			params.Release();
		}
		checkUndoStack();
		fireSelectionChanged();
	}

	private int commandState(String command, String attribute) {
		nsICommandParams params = newParams();
		try {
			int rc = helper.getCommandManager().GetCommandState(Util.getNSString(command), 0, params.getAddress());
			if (rc != 0) MozillaEmbed.doError(rc);
			boolean[] value = new boolean[1];
			params.GetBooleanValue(Util.getNSString("state_enabled"), value);
			if (!value[0]) return EditorCommand.DISABLED;
			if (attribute != null) {
				nsEmbedString state = new nsEmbedString();
				params.GetStringValue(Util.getNSString("state_attribute"), state.getAddress());
				String current = state.toString();
				state.dispose();
				return attribute.equals(current) ? EditorCommand.LATCHED : EditorCommand.ENABLED;
			}
			params.GetBooleanValue(Util.getNSString("state_mixed"), value);
			if (value[0]) return EditorCommand.NINCHED;
			params.GetBooleanValue(Util.getNSString("state_all"), value);
			return value[0] ? EditorCommand.LATCHED : EditorCommand.ENABLED;
		} finally {
			params.Release();
		}
	}

	/** Runs the command if it is enabled; a composite runs the first of its commands that is. */
	public void execCommand(EditorCommand command) {
		checkWidget();
		if (command instanceof CompositeEditorCommand) {
			for (EditorCommand part : ((CompositeEditorCommand) command).commands) {
				if (queryCommandState(part) != EditorCommand.DISABLED) {
					execCommand(part);
					return;
				}
			}
			return;
		}
		if (queryCommandState(command) == EditorCommand.DISABLED) return;
		if (command instanceof TableEditorCommand) {
			doCommand(((TableEditorCommand) command).name, null);
		} else {
			GeckoEditorCommand geckoCommand = (GeckoEditorCommand) command;
			doCommand(geckoCommand.name, geckoCommand.attribute);
		}
	}

	public int queryCommandState(EditorCommand command) {
		checkWidget();
		if (command instanceof CompositeEditorCommand) {
			for (EditorCommand part : ((CompositeEditorCommand) command).commands) {
				int state = queryCommandState(part);
				if (state != EditorCommand.DISABLED) return state;
			}
			return EditorCommand.DISABLED;
		}
		if (command instanceof TableEditorCommand) return commandState(((TableEditorCommand) command).name, null);
		GeckoEditorCommand geckoCommand = (GeckoEditorCommand) command;
		return commandState(geckoCommand.name, geckoCommand.attribute);
	}

	public void setParagraphFormat(String format) {
		checkWidget();
		helper.setParagraphFormat(format);
		checkUndoStack();
	}

	public String getParagraphFormat() {
		checkWidget();
		return helper.getParagraphFormat();
	}

	public void setFontFace(String face) {
		checkWidget();
		doCommand("cmd_fontFace", face);
	}

	public String getFontFace() {
		checkWidget();
		return helper.getFontFace();
	}

	public void setFontSize(String size) {
		checkWidget();
		doCommand("cmd_fontSize", size);
	}

	public String getFontSize() {
		checkWidget();
		nsICommandParams params = newParams();
		try {
			int rc = helper.getCommandManager().GetCommandState(Util.getNSString("cmd_fontSize"), 0, params.getAddress());
			if (rc != 0) MozillaEmbed.doError(rc);
			nsEmbedString state = new nsEmbedString();
			params.GetStringValue(Util.getNSString("state_attribute"), state.getAddress());
			String size = state.toString();
			state.dispose();
			return size;
		} finally {
			params.Release();
		}
	}

	public void setFontColor(String color) {
		checkWidget();
		doCommand("cmd_fontColor", color);
	}

	public String getFontColor() {
		checkWidget();
		return helper.getFontColor();
	}

	public void setBackgroundColor(String color) {
		checkWidget();
		doCommand("cmd_backgroundColor", color);
	}

	public String getBackgroundColor() {
		checkWidget();
		return helper.getBackgroundColor();
	}

	public void setHighlightColor(String color) {
		checkWidget();
		doCommand("cmd_highlight", color);
	}

	public String getHighlightColor() {
		checkWidget();
		return helper.getHighlightColor();
	}

	public void addStyleClass(String className) {
		checkWidget();
		helper.addOrRemoveStyleClass(className, true);
		checkUndoStack();
	}

	public void removeStyleClass(String className) {
		checkWidget();
		helper.addOrRemoveStyleClass(className, false);
		checkUndoStack();
	}

	public String getStyleClass() {
		checkWidget();
		return helper.getStyleClass();
	}

	/** The names of the fonts installed on the display, sorted. */
	public String[] getFontList() {
		checkWidget();
		Set<String> names = new TreeSet<String>();
		for (FontData font : getDisplay().getFontList(null, true)) names.add(font.getName());
		return names.toArray(new String[names.size()]);
	}

	/* ================= view ================= */

	public void setURIResolver(IURIResolver resolver) {
		uriResolver = resolver;
	}

	public IURIResolver getURIResolver() {
		return uriResolver;
	}

	public void setOverrideStyleSheet(String cssURI) {
		checkWidget();
		removeOverrideStyleSheet();
		helper.addOverrideStyleSheet(cssURI);
		overrideStyleSheet = cssURI;
	}

	public void removeOverrideStyleSheet() {
		checkWidget();
		if (overrideStyleSheet == null) return;
		helper.removeOverrideStyleSheet(overrideStyleSheet);
		overrideStyleSheet = null;
	}

	public void setFlavour(String flavour) {
		checkWidget();
		int rc = 0;
		if (IFlavours.FLAVOUR_CSS.equals(flavour)) rc = htmlEditor.SetIsCSSEnabled(true);
		else if (IFlavours.FLAVOUR_STD.equals(flavour)) rc = htmlEditor.SetIsCSSEnabled(false);
		else if (IFlavours.FLAVOUR_READONLY.equals(flavour)) helper.setFlags(helper.getFlags() | nsIEditor.eEditorReadonlyMask);
		else MozillaEmbed.doWarning("unknown flavour " + flavour);
		if (rc != 0) MozillaEmbed.doError(rc);
	}

	public float getTextZoom() {
		return textZoom;
	}

	public void setTextZoom(float zoom) {
		textZoom = zoom;
	}

	public void setCursor(int cursor) {
		checkWidget();
		setCursor(getDisplay().getSystemCursor(cursor));
	}

	/** The page is not drawn, so there is nothing to print. */
	public void print(PrintOptions options) {
		checkWidget();
		SWT.error(SWT.ERROR_NOT_IMPLEMENTED);
	}

	public boolean isResizingEnabled() {
		checkWidget();
		return helper.getObjectResizingEnabled();
	}

	public void setResizingEnabled(boolean enabled) {
		checkWidget();
		helper.setObjectResizingEnabled(enabled);
	}

	public void refreshUI(boolean isVisible) {
		checkWidget();
		if (isVisible) {
			helper.refreshResizers();
			helper.refreshGrabber();
		} else {
			helper.hideResizers();
			helper.hideGrabber();
			helper.hideInlineTableEditingUI();
		}
	}

	public void showGrabberOnElement(Element element) {
		checkWidget();
		helper.showGrabberOnElement(element(element));
	}

	/* ================= transactions, spell check ================= */

	public ITransactionManager getTransactionManager() {
		return transactionManager;
	}

	public boolean canUndo() {
		return transactionManager.canUndo();
	}

	public boolean canRedo() {
		return transactionManager.canRedo();
	}

	public void pasteHTML(String html) {
		transactionManager.pasteHTML(html);
	}

	public ISpellCheck getSpellCheck() {
		return spellCheck;
	}

	public void enableSpellCheck(boolean enable) {
		spellCheck.enableSpellCheck(enable);
	}

	public boolean isSpellCheckEnabled() {
		return spellCheck.isSpellCheckEnabled();
	}

	private static final class TransactionImpl implements ITransaction {
		private final int type;
		private boolean cancelled;

		TransactionImpl(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}
	}

	private final class TransactionManagerImpl implements ITransactionManager {

		/** Asks the transaction listeners; false if one cancelled the transaction. */
		private TransactionImpl begin(int type) {
			checkWidget();
			TransactionImpl transaction = new TransactionImpl(type);
			for (ITransactionListener listener : new ArrayList<ITransactionListener>(transactionListeners)) {
				listener.aboutToPerformTransaction(this, transaction);
			}
			return transaction.isCancelled() ? null : transaction;
		}

		private void done(TransactionImpl transaction) {
			for (ITransactionListener listener : new ArrayList<ITransactionListener>(transactionListeners)) {
				listener.transactionPerformed(this, transaction);
			}
			checkUndoStack();
			fireSelectionChanged();
		}

		public void addTransactionListener(ITransactionListener listener) {
			transactionListeners.add(listener);
		}

		public void removeTransactionListener(ITransactionListener listener) {
			transactionListeners.remove(listener);
		}

		public void addUndoStackListener(IUndoStackListener listener) {
			undoStackListeners.add(listener);
		}

		public void removeUndoStackListener(IUndoStackListener listener) {
			undoStackListeners.remove(listener);
		}

		public void undo(int steps) {
			checkWidget();
			helper.undo(steps);
			checkUndoStack();
			fireSelectionChanged();
		}

		public void redo(int steps) {
			checkWidget();
			helper.redo(steps);
			checkUndoStack();
			fireSelectionChanged();
		}

		public boolean canUndo() {
			checkWidget();
			return helper.canUndo();
		}

		public boolean canRedo() {
			checkWidget();
			return helper.canRedo();
		}

		public int getUndoItemCount() {
			checkWidget();
			return helper.getUndoItemCount();
		}

		public int getRedoItemCount() {
			checkWidget();
			return helper.getRedoItemCount();
		}

		public void beginTransaction() {
			checkWidget();
			helper.beginTransaction();
		}

		public void endTransaction() {
			checkWidget();
			helper.endTransaction();
			checkUndoStack();
		}

		public void insertElementAtSelection(Element element, boolean deleteSelection) {
			TransactionImpl transaction = begin(ITransaction.TYPE_INSERT_ELEMENT);
			if (transaction == null) return;
			helper.insertElementAtSelection(element(element), deleteSelection);
			done(transaction);
		}

		public void insertLinkAroundSelection(HTMLAnchorElement anchor) {
			TransactionImpl transaction = begin(ITransaction.TYPE_INSERT_ELEMENT);
			if (transaction == null) return;
			helper.insertLinkAroundSelection(element(anchor));
			done(transaction);
		}

		public void pasteHTML(String inputString) {
			TransactionImpl transaction = begin(ITransaction.TYPE_INSERT_ELEMENT);
			if (transaction == null) return;
			helper.insertHTML(inputString);
			done(transaction);
		}

		public Element pasteHTMLAndReturnInsertedTag(String inputString, String contextURI) {
			TransactionImpl transaction = begin(ITransaction.TYPE_INSERT_ELEMENT);
			if (transaction == null) return null;
			nsEmbedString input = new nsEmbedString(inputString);
			nsEmbedString context = new nsEmbedString(contextURI);
			int[] result = new int[1];
			int rc = htmlEditor.InsertHTMLWithContext(input.getAddress(), context.getAddress(), result);
			input.dispose();
			context.dispose();
			if (rc != 0) MozillaEmbed.doError(rc);
			done(transaction);
			return (Element) wrap(result[0]);
		}

		public Node createNode(String tagName, Node parent, int offset) {
			TransactionImpl transaction = begin(ITransaction.TYPE_CREATE_ELEMENT);
			if (transaction == null) return null;
			nsIDOMElement created = helper.createNode(tagName, node(parent), offset);
			done(transaction);
			return wrap(created.getAddress());
		}

		public void insertNode(Node node, Node parent, int index) {
			TransactionImpl transaction = begin(ITransaction.TYPE_INSERT_ELEMENT);
			if (transaction == null) return;
			helper.insertNode(node(node), node(parent), index);
			done(transaction);
		}

		public void insertNodeAfter(Node newNode, Node parent, Node refChild) {
			int index = 0;
			for (Node n = refChild.getPreviousSibling(); n != null; n = n.getPreviousSibling()) index++;
			insertNode(newNode, parent, index + 1);
		}

		public Node splitNode(Node node, int offset) {
			TransactionImpl transaction = begin(ITransaction.TYPE_SPLIT_ELEMENT);
			if (transaction == null) return null;
			nsIDOMNode left = helper.splitNode(node(node), offset);
			done(transaction);
			return wrap(left.getAddress());
		}

		public void deleteNode(Node node) {
			TransactionImpl transaction = begin(ITransaction.TYPE_DELETE_ELEMENT);
			if (transaction == null) return;
			helper.deleteNode(node(node));
			done(transaction);
		}

		public void setAttribute(Element element, String name, String value) {
			TransactionImpl transaction = begin(ITransaction.TYPE_CHANGE_ATTRIBUTE);
			if (transaction == null) return;
			helper.setAttribute(element(element), name, value);
			done(transaction);
		}

		public void removeAttribute(Element element, String name) {
			TransactionImpl transaction = begin(ITransaction.TYPE_CHANGE_ATTRIBUTE);
			if (transaction == null) return;
			helper.removeAttribute(element(element), name);
			done(transaction);
		}

		/** Whether a drag inside the editor is moving content. */
		public boolean isMoveInProgress() {
			checkWidget();
			return helper.isLocalDND();
		}
	}

	/** The Debian word lists under /usr/share/dict of the dictionaries the editor sets (the project's languages). */
	private static final Map<String, String> WORD_LISTS = Map.of("en_US", "american-english", "en_GB", "british-english",
		"de_DE", "ngerman", "de_CH", "swiss", "fr_FR", "french", "it_IT", "italian");
	/** The suggestions are the list's words at most this many edits away, the nearest first. */
	private static final int SUGGESTION_DISTANCE = 2;
	private static final int SUGGESTIONS = 10;
	private static final Map<String, Set<String>> wordLists = new HashMap<String, Set<String>>();

	/** The words of the dictionary's list in its order, read once; empty where the dictionary has no list here. */
	private static Set<String> wordList(String dictionary) {
		String name = dictionary == null ? null : WORD_LISTS.get(dictionary);
		if (name == null) return new HashSet<String>();
		Set<String> words = wordLists.get(name);
		if (words == null) {
			Path file = Paths.get("/usr/share/dict", name);
			try {
				words = new LinkedHashSet<String>(Files.isReadable(file) ? Files.readAllLines(file, StandardCharsets.UTF_8) : List.of());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			wordLists.put(name, words);
		}
		return words;
	}

	/**
	 * The spell check against the Debian word list of the current dictionary: a word is misspelled when neither the
	 * list nor the ignored words hold it (a capitalised word also counts when the list holds it in lower case); the
	 * misspelled word is the one at the selection's start, the suggestions are the list's nearest words. The ignored
	 * words are the engine's, one set for all editors.
	 */
	private final class SpellCheckImpl implements ISpellCheck {
		private boolean enabled;
		private String dictionary;
		private static final Set<String> ignored = new HashSet<String>();

		public void enableSpellCheck(boolean enable) {
			enabled = enable;
		}

		public boolean isSpellCheckEnabled() {
			return enabled;
		}

		public String getCurrentDictionary() {
			return dictionary;
		}

		public void setCurrentDictionary(String dictionary) {
			this.dictionary = dictionary;
		}

		public String[] getDictionariesAvailable() {
			return new String[0];
		}

		/** The word around the start of the selection in its text node, or null where there is none. */
		private Range wordAtSelection() {
			if (selection.rangeCount() == 0) return null;
			Range range = selection.getRangeAt(0);
			Node node = range.getStartContainer();
			if (node.getNodeType() != Node.TEXT_NODE) return null;
			String text = node.getNodeValue();
			int start = range.getStartOffset();
			int end = start;
			while (start > 0 && isWordPart(text, start - 1)) start--;
			while (end < text.length() && isWordPart(text, end)) end++;
			while (start < end && text.charAt(start) == '\'') start++;
			while (end > start && text.charAt(end - 1) == '\'') end--;
			return start == end ? null : new RangeImpl(node, start, node, end);
		}

		private boolean isWordPart(String text, int index) {
			return Character.isLetter(text.charAt(index)) || text.charAt(index) == '\'';
		}

		public String getMisspelledWord() {
			Range word = enabled ? wordAtSelection() : null;
			if (word == null) return null;
			String text = word.getStartContainer().getNodeValue().substring(word.getStartOffset(), word.getEndOffset());
			return isMisspelledWord(text) ? text : null;
		}

		public void replaceMisspelledWord(String newWord) {
			if (getMisspelledWord() == null) return;
			Range word = wordAtSelection();
			selection.collapse(word.getStartContainer(), word.getStartOffset());
			selection.extend(word.getEndContainer(), word.getEndOffset());
			selection.replace(newWord);
		}

		public void ignoreWord(String word) {
			ignored.add(word);
		}

		public boolean isMisspelledWord(String word) {
			Set<String> words = wordList(dictionary);
			if (words.isEmpty() || ignored.contains(word)) return false;
			return !words.contains(word) && !words.contains(word.toLowerCase());
		}

		public String[] getSuggestedWords(String word) {
			String lower = word.toLowerCase();
			List<String> found = new ArrayList<String>();
			for (String candidate : wordList(dictionary)) {
				if (Math.abs(candidate.length() - lower.length()) <= SUGGESTION_DISTANCE
					&& StringUtils.getLevenshteinDistance(lower, candidate.toLowerCase()) <= SUGGESTION_DISTANCE) found.add(candidate);
			}
			found.sort(Comparator.comparingInt(candidate -> StringUtils.getLevenshteinDistance(lower, candidate.toLowerCase())));
			return found.subList(0, Math.min(SUGGESTIONS, found.size())).toArray(new String[0]);
		}
	}

	/* ================= selection ================= */

	private final class SelectionImpl implements ISelection {
		private nsISelection selection() {
			checkWidget();
			return domSelection;
		}

		private void check(int rc) {
			if (rc != 0) MozillaEmbed.doError(rc);
		}

		private int changed(int rc) {
			check(rc);
			fireSelectionChanged();
			return rc;
		}

		void replace(String text) {
			pasteHTML(text.replace("&", "&amp;").replace("<", "&lt;"));
		}

		public Node getAnchorNode() {
			int[] result = new int[1];
			check(selection().GetAnchorNode(result));
			return wrap(result[0]);
		}

		public int getAnchorOffset() {
			int[] result = new int[1];
			check(selection().GetAnchorOffset(result));
			return result[0];
		}

		public Node getFocusNode() {
			int[] result = new int[1];
			check(selection().GetFocusNode(result));
			return wrap(result[0]);
		}

		public int getFocusOffset() {
			int[] result = new int[1];
			check(selection().GetFocusOffset(result));
			return result[0];
		}

		public boolean isCollapsed() {
			boolean[] result = new boolean[1];
			check(selection().GetIsCollapsed(result));
			return result[0];
		}

		public int rangeCount() {
			int[] result = new int[1];
			check(selection().GetRangeCount(result));
			return result[0];
		}

		public Range getRangeAt(int index) {
			int[] startContainer = new int[1];
			int[] startOffset = new int[1];
			int[] endContainer = new int[1];
			int[] endOffset = new int[1];
			check(selection().GetRangeAt(index, startContainer, startOffset, endContainer, endOffset));
			return new RangeImpl(wrap(startContainer[0]), startOffset[0], wrap(endContainer[0]), endOffset[0]);
		}

		public void collapse(Node parentNode, int offset) {
			changed(selection().Collapse(node(parentNode).getAddress(), offset));
		}

		public void extend(Node parentNode, int offset) {
			changed(selection().Extend(node(parentNode).getAddress(), offset));
		}

		public void collapseToStart() {
			changed(selection().CollapseToStart());
		}

		public void collapseToEnd() {
			changed(selection().CollapseToEnd());
		}

		public boolean containsNode(Node node, boolean partlyContained) {
			boolean[] result = new boolean[1];
			check(selection().ContainsNode(node(node).getAddress(), partlyContained, result));
			return result[0];
		}

		public void selectAllChildren(Node node) {
			changed(selection().SelectAllChildren(node(node).getAddress()));
		}

		public void addRange(Range range) {
			changed(selection().AddRange(node(range.getStartContainer()).getAddress(), range.getStartOffset(),
				node(range.getEndContainer()).getAddress(), range.getEndOffset()));
		}

		/**
		 * Only the first range is compared, by its containers (with equals) and its offsets. A
		 * match removes every range of the selection, and a range that does not match the first
		 * one leaves the selection as it is. The DOM Selection's removeRange instead removes just
		 * the range it is given.
		 */
		public void removeRange(Range range) {
			if (rangeCount() == 0) return;
			Range current = getRangeAt(0);
			if (current.getStartContainer().equals(range.getStartContainer()) && current.getStartOffset() == range.getStartOffset()
				&& current.getEndContainer().equals(range.getEndContainer()) && current.getEndOffset() == range.getEndOffset()) {
				removeAllRanges();
			}
		}

		public void removeAllRanges() {
			changed(selection().RemoveAllRanges());
		}

		public void deleteFromDocument() {
			changed(selection().DeleteFromDocument());
			checkUndoStack();
		}

		public void selectElement(Element e) {
			checkWidget();
			helper.selectElement(element(e));
			fireSelectionChanged();
		}

		public void setCaretAfterElement(Element e) {
			checkWidget();
			helper.setCaretAfterElement(element(e));
			fireSelectionChanged();
		}

		/** The page is not drawn, so there is no view to scroll. */
		public void scrollSelectionIntoView(boolean beginOfContent) {
			checkWidget();
		}

		public Element getSelectionContainer() {
			checkWidget();
			nsIDOMElement element = helper.getSelectionContainer();
			return element == null ? null : (Element) wrap(element.getAddress());
		}

		public void beginningOfDocument() {
			checkWidget();
			helper.beginningOfDocument();
			fireSelectionChanged();
		}

		public void endOfDocument() {
			checkWidget();
			helper.endOfDocument();
			fireSelectionChanged();
		}

		public Element getResizedElement() {
			checkWidget();
			nsIDOMElement element = helper.getResizedObject();
			return element == null ? null : (Element) wrap(element.getAddress());
		}

		public Element getSingleCellSelection() {
			int[] result = new int[1];
			check(selection().GetSingleCellSelection(result));
			return (Element) wrap(result[0]);
		}

		/** The selected text. */
		public String toString() {
			nsEmbedString string = new nsEmbedString();
			int rc = selection().ToString(string.getAddress());
			String text = string.toString();
			string.dispose();
			check(rc);
			return text;
		}
	}

	/** A range of the selection as it was when it was asked for; it does not follow later changes. */
	private static final class RangeImpl implements Range {
		private final Node startContainer;
		private final int startOffset;
		private final Node endContainer;
		private final int endOffset;

		RangeImpl(Node startContainer, int startOffset, Node endContainer, int endOffset) {
			this.startContainer = startContainer;
			this.startOffset = startOffset;
			this.endContainer = endContainer;
			this.endOffset = endOffset;
		}

		public Node getStartContainer() {
			return startContainer;
		}

		public int getStartOffset() {
			return startOffset;
		}

		public Node getEndContainer() {
			return endContainer;
		}

		public int getEndOffset() {
			return endOffset;
		}

		public boolean getCollapsed() {
			return startContainer.equals(endContainer) && startOffset == endOffset;
		}

		public Node getCommonAncestorContainer() {
			for (Node ancestor = startContainer; ancestor != null; ancestor = ancestor.getParentNode()) {
				for (Node n = endContainer; n != null; n = n.getParentNode()) {
					if (n.equals(ancestor)) return ancestor;
				}
			}
			return null;
		}

		private static DOMException notSupported() {
			return new DOMException(DOMException.NOT_SUPPORTED_ERR, "not implemented yet");
		}

		// NOT Implemented
		public void setStart(Node refNode, int offset) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void setEnd(Node refNode, int offset) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void setStartBefore(Node refNode) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void setStartAfter(Node refNode) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void setEndBefore(Node refNode) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void setEndAfter(Node refNode) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void collapse(boolean toStart) throws DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void selectNode(Node refNode) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void selectNodeContents(Node refNode) throws RangeException, DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public short compareBoundaryPoints(short how, Range sourceRange) throws DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void deleteContents() throws DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public DocumentFragment extractContents() throws DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public DocumentFragment cloneContents() throws DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void insertNode(Node newNode) throws DOMException, RangeException {
			throw notSupported();
		}

		// NOT Implemented
		public void surroundContents(Node newParent) throws DOMException, RangeException {
			throw notSupported();
		}

		// NOT Implemented
		public Range cloneRange() throws DOMException {
			throw notSupported();
		}

		// NOT Implemented
		public void detach() throws DOMException {
			throw notSupported();
		}
	}
}
