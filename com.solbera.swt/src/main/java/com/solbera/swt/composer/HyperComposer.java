/*
 * An SWT widget built on GeckoEditor that exposes editing commands as public constants and
 * re-publishes the inherited editor operations as public methods. Each method hands its work to
 * the matching GeckoEditor method. Most command constants are references to objects in
 * GeckoEditorCommand or TableEditorCommand, and CMD_DELETE is the one object created here. Callers
 * pass these constants to execCommand or queryCommandState. The cut, copy, paste, selectAll and
 * no-argument print methods run checkWidget first and then delegate.
 */
package com.solbera.swt.composer;

import com.solbera.swt.internal.composer.CompositeEditorCommand;
import com.solbera.swt.internal.composer.GeckoEditor;
import com.solbera.swt.internal.composer.GeckoEditorCommand;
import com.solbera.swt.internal.composer.HyperComposerCompatibility;
import com.solbera.swt.internal.composer.TableEditorCommand;

import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLDocument;

/**
 * <p>An SWT widget that wraps Gecko engine and provides high-level operations
 * for editing rich text.</p>
 *
 */
public class HyperComposer extends GeckoEditor implements HyperComposerCompatibility {
	/**
	 * Each constant holds the reference that GeckoEditorCommand had when this class was
	 * initialized, so comparing against these constants with == matches the same command objects
	 * that GeckoEditorCommand holds.
	 */
	public static final EditorCommand CMD_ABBR = GeckoEditorCommand.ABBR;
	public static final EditorCommand CMD_ACRONYM = GeckoEditorCommand.ACRONYM;
    public static final EditorCommand CMD_BOLD = GeckoEditorCommand.BOLD;
    public static final EditorCommand CMD_CITE = GeckoEditorCommand.CITE;
    public static final EditorCommand CMD_COPY = GeckoEditorCommand.COPY;
    public static final EditorCommand CMD_CUT = GeckoEditorCommand.CUT;
    public static final EditorCommand CMD_EM = GeckoEditorCommand.EM;
    public static final EditorCommand CMD_INCREASEFONT = GeckoEditorCommand.INCREASE_FONT;
    public static final EditorCommand CMD_DECREASEFONT = GeckoEditorCommand.DECREASE_FONT;
    public static final EditorCommand CMD_INDENT = GeckoEditorCommand.INDENT;
    public static final EditorCommand CMD_ITALIC = GeckoEditorCommand.ITALIC;
    /**
     * The JUSTIFY constants map to the ALIGN_* commands. JUSTIFYWIDTH maps to ALIGN_JUSTIFY, not
     * to an ALIGN_WIDTH command.
     */
    public static final EditorCommand CMD_JUSTIFYCENTER = GeckoEditorCommand.ALIGN_CENTER;
    public static final EditorCommand CMD_JUSTIFYLEFT = GeckoEditorCommand.ALIGN_LEFT;
    public static final EditorCommand CMD_JUSTIFYRIGHT = GeckoEditorCommand.ALIGN_RIGHT;
    public static final EditorCommand CMD_JUSTIFYWIDTH = GeckoEditorCommand.ALIGN_JUSTIFY;
    public static final EditorCommand CMD_NOBREAK = GeckoEditorCommand.NOBREAK;
    /**
     * ORDERLIST and UNORDERLIST map to the OL and UL commands respectively.
     */
    public static final EditorCommand CMD_ORDERLIST = GeckoEditorCommand.OL;
    public static final EditorCommand CMD_OUTDENT = GeckoEditorCommand.OUTDENT;
    public static final EditorCommand CMD_PASTE = GeckoEditorCommand.PASTE;
    public static final EditorCommand CMD_REDO = GeckoEditorCommand.REDO;
    public static final EditorCommand CMD_SELECTALL = GeckoEditorCommand.SELECT_ALL;
    public static final EditorCommand CMD_STRIKETHROUGH = GeckoEditorCommand.STRIKETHROUGH;
    public static final EditorCommand CMD_STRONG = GeckoEditorCommand.STRONG;
    public static final EditorCommand CMD_SUBSCRIPT = GeckoEditorCommand.SUBSCRIPT;
    public static final EditorCommand CMD_SUPERSCRIPT = GeckoEditorCommand.SUPERSCRIPT;
    public static final EditorCommand CMD_TT = GeckoEditorCommand.TT;
    public static final EditorCommand CMD_UNDERLINE = GeckoEditorCommand.UNDERLINE;
    public static final EditorCommand CMD_UNDO = GeckoEditorCommand.UNDO;
    public static final EditorCommand CMD_UNORDERLIST = GeckoEditorCommand.UL;
    public static final EditorCommand CMD_WORD_PREVIOUS = GeckoEditorCommand.WORD_PREVIOUS;
    public static final EditorCommand CMD_WORD_NEXT = GeckoEditorCommand.WORD_NEXT;
    public static final EditorCommand CMD_SELECT_WORD_PREVIOUS = GeckoEditorCommand.SELECT_WORD_PREVIOUS;
    public static final EditorCommand CMD_SELECT_WORD_NEXT = GeckoEditorCommand.SELECT_WORD_NEXT;

    /**
     * Positioning, layering and cleanup commands, taken from the same GeckoEditorCommand source as
     * the formatting commands above.
     */
    public static final EditorCommand CMD_ABSPOS = GeckoEditorCommand.ABS_POS;
    public static final EditorCommand CMD_BRINGFRONT = GeckoEditorCommand.BRING_FRONT;
    public static final EditorCommand CMD_SENDBACK = GeckoEditorCommand.SEND_BACK;
    public static final EditorCommand CMD_REMOVESTYLES = GeckoEditorCommand.REMOVE_STYLES;
    public static final EditorCommand CMD_REMOVELINKS = GeckoEditorCommand.REMOVE_LINKS;

    /**
     * Table commands come from TableEditorCommand rather than GeckoEditorCommand. Both kinds are
     * typed as EditorCommand, so callers pass them through the same execCommand and
     * queryCommandState methods.
     */
    public static final EditorCommand CMD_INSERT_ROW_ABOVE = TableEditorCommand.INSERT_ROW_ABOVE;
    public static final EditorCommand CMD_INSERT_ROW_BELOW = TableEditorCommand.INSERT_ROW_BELOW;
    public static final EditorCommand CMD_INSERT_COLUMN_BEFORE = TableEditorCommand.INSERT_COLUMN_BEFORE;
    public static final EditorCommand CMD_INSERT_COLUMN_AFTER = TableEditorCommand.INSERT_COLUMN_AFTER;
    public static final EditorCommand CMD_INSERT_CELL_BEFORE = TableEditorCommand.INSERT_CELL_BEFORE;
    public static final EditorCommand CMD_INSERT_CELL_AFTER = TableEditorCommand.INSERT_CELL_AFTER;
    public static final EditorCommand CMD_DELETE_ROW = TableEditorCommand.DELETE_ROW;
    public static final EditorCommand CMD_DELETE_COLUMN = TableEditorCommand.DELETE_COLUMN;
    public static final EditorCommand CMD_DELETE_CELL = TableEditorCommand.DELETE_CELL;
    public static final EditorCommand CMD_DELETE_TABLE = TableEditorCommand.DELETE_TABLE;
    public static final EditorCommand CMD_SELECT_ROW = TableEditorCommand.SELECT_ROW;
    public static final EditorCommand CMD_SELECT_COLUMN = TableEditorCommand.SELECT_COLUMN;
    public static final EditorCommand CMD_SELECT_CELL = TableEditorCommand.SELECT_CELL;
    public static final EditorCommand CMD_SELECT_TABLE = TableEditorCommand.SELECT_TABLE;
    public static final EditorCommand CMD_JOIN_CELLS = TableEditorCommand.JOIN_CELLS;
    public static final EditorCommand CMD_SPLIT_CELL = TableEditorCommand.SPLIT_CELL;

    /**
     * CMD_DELETE is created here, unlike the other constants, as a CompositeEditorCommand over a
     * two-element array: DELETE first, then DELETE_CHAR_FORWARD. CompositeEditorCommand decides
     * how the two are combined or tried. Keep the array order, because it is the order that object
     * receives.
     */
    public static final EditorCommand CMD_DELETE = new CompositeEditorCommand(
            new EditorCommand[] { GeckoEditorCommand.DELETE, GeckoEditorCommand.DELETE_CHAR_FORWARD });

    /**
     * These two strings are meant for setFlavour. Nothing in this class checks that setFlavour
     * receives one of them.
     */
    public final static String FLAVOUR_CSS = "use_css";
    public final static String FLAVOUR_STD = "use_std";

    /**
     * Create a HyperComposer widget
     *
     * @param parent
     *            A parent composite for widget creation
     * @param style
     *            the widget style.
     */
    public HyperComposer(Composite parent, int style) {
        // All widget creation is left to GeckoEditor. This class adds no state of its own, so
        // there is nothing else to initialize.
        super(parent, style);
    }

    /**
     * Prints the document with default print options.
     */
    public void print() {
        // checkWidget runs before any work, so a call on a disposed widget or from the wrong
        // thread fails here instead of reaching the engine.
        checkWidget();
        // The cast makes the call resolve to the print(PrintOptions) overload. Passing null is how
        // this method asks for default options, in line with its own contract.
        super.print((PrintOptions) null);
    }

    /**
     * cut, copy, paste and selectAll each check the widget and then send one fixed command
     * constant. They call this class's execCommand, so a subclass that overrides execCommand also
     * intercepts these four calls.
     */
    public void cut() {
        checkWidget();
        execCommand(CMD_CUT);
    }

    public void copy() {
        checkWidget();
        execCommand(CMD_COPY);
    }

    public void paste() {
        checkWidget();
        execCommand(CMD_PASTE);
    }

    public void selectAll() {
        checkWidget();
        execCommand(CMD_SELECTALL);
    }

    /**
     * From here on, each method only forwards to GeckoEditor, with the same arguments and return
     * value. None of them calls checkWidget itself, so any disposal or thread check happens in the
     * superclass.
     */
    public void addDocumentStateListener(IDocumentStateListener listener) {
        super.addDocumentStateListener(listener);
    }

    public void addInsertionListener(IInsertionListener listener) {
        super.addInsertionListener(listener);
    }

    public void addMutationListener(IMutationListener listener) {
        super.addMutationListener(listener);
    }

    public void addScrollListener(IScrollListener listener) {
        super.addScrollListener(listener);
    }

    public void addSelectionListener(ISelectionListener listener) {
        super.addSelectionListener(listener);
    }

    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
    }

    public void addMouseMoveListener(MouseMoveListener listener) {
        super.addMouseMoveListener(listener);
    }

    /**
     * Every command, whether passed by a caller or sent by the clipboard and select-all helpers
     * above, reaches GeckoEditor through this one method.
     */
    public void execCommand(EditorCommand command) {
        super.execCommand(command);
    }

    public String getBackgroundColor() {
        return super.getBackgroundColor();
    }

    public String getContent() {
        return super.getContent();
    }

    public HTMLDocument getDocument() {
        return super.getDocument();
    }

    public String getFontColor() {
        return super.getFontColor();
    }

    public String getFontFace() {
        return super.getFontFace();
    }

    public String getStyleClass() {
        return super.getStyleClass();
    }

    public String[] getFontList() {
        return super.getFontList();
    }

    public String getFontSize() {
        return super.getFontSize();
    }

    public String getHighlightColor() {
        return super.getHighlightColor();
    }

    public Node[] getLinkedNodes() {
        return super.getLinkedNodes();
    }

    public String getParagraphFormat() {
        return super.getParagraphFormat();
    }

    public ISelection getSelection() {
        return super.getSelection();
    }

    public ISpellCheck getSpellCheck() {
        return super.getSpellCheck();
    }

    public float getTextZoom() {
        return super.getTextZoom();
    }

    public ITransactionManager getTransactionManager() {
        return super.getTransactionManager();
    }

    public IURIResolver getURIResolver() {
        return super.getURIResolver();
    }

    public boolean isDirty() {
        return super.isDirty();
    }

    public boolean isResizingEnabled() {
        return super.isResizingEnabled();
    }

    public void markDirty() {
        super.markDirty();
    }

    /**
     * Returns GeckoEditor's int result unchanged. EditorCommand declares the state values
     * DISABLED=0, ENABLED=1, LATCHED=2 and NINCHED=3 for comparison.
     */
    public int queryCommandState(EditorCommand command) {
        return super.queryCommandState(command);
    }

    public void removeDocumentStateListener(IDocumentStateListener listener) {
        super.removeDocumentStateListener(listener);
    }

    public void removeInsertionListener(IInsertionListener listener) {
        super.removeInsertionListener(listener);
    }

    public void removeMutationListener(IMutationListener listener) {
        super.removeMutationListener(listener);
    }

    public void removeScrollListener(IScrollListener listener) {
        super.removeScrollListener(listener);
    }

    public void removeSelectionListener(ISelectionListener listener) {
        super.removeSelectionListener(listener);
    }

    public void resetDirty() {
        super.resetDirty();
    }

    public void setBackgroundColor(String color) {
        super.setBackgroundColor(color);
    }

    /**
     * The content string goes to GeckoEditor as given. IDocumentStateListener describes
     * documentCreated as firing only after the new document finishes loading, not when this call
     * returns, so code that needs the new document should wait for that callback.
     */
    public void setContent(String content) {
        super.setContent(content);
    }

    public void setCursor(int cursor) {
        super.setCursor(cursor);
    }

    /**
     * Expected to receive FLAVOUR_CSS or FLAVOUR_STD. The string is forwarded without any check,
     * so an unexpected value reaches GeckoEditor as is.
     */
    public void setFlavour(String flavour) {
        super.setFlavour(flavour);
    }

    public void setFontColor(String color) {
        super.setFontColor(color);
    }

    public void setFontFace(String face) {
        super.setFontFace(face);
    }

    public void setFontSize(String size) {
        super.setFontSize(size);
    }

    public void addStyleClass(String styleClass) {
        super.addStyleClass(styleClass);
    }

    public void removeStyleClass(String styleClass) {
        super.removeStyleClass(styleClass);
    }

    public void setHighlightColor(String color) {
        super.setHighlightColor(color);
    }

    public void setOverrideStyleSheet(String styleSheet) {
        super.setOverrideStyleSheet(styleSheet);
    }

    public void removeOverrideStyleSheet() {
        super.removeOverrideStyleSheet();
    }

    public void setParagraphFormat(String format) {
        super.setParagraphFormat(format);
    }

    public void setResizingEnabled(boolean enabled) {
        super.setResizingEnabled(enabled);
    }

    public void refreshUI(boolean refresh) {
        super.refreshUI(refresh);
    }

    public void showGrabberOnElement(Element element) {
        super.showGrabberOnElement(element);
    }

    public void setTextZoom(float zoom) {
        super.setTextZoom(zoom);
    }

    public void setURIResolver(IURIResolver resolver) {
        super.setURIResolver(resolver);
    }

    /**
     * Unlike print(), this overload does not call checkWidget before forwarding. print() reaches
     * GeckoEditor's implementation with null options.
     */
    public void print(PrintOptions options) {
        super.print(options);
    }

    public void addKeyListener(KeyListener listener) {
        super.addKeyListener(listener);
    }

    public void setDocumentTitle(String title) {
        super.setDocumentTitle(title);
    }

    public void removeKeyListener(KeyListener listener) {
        super.removeKeyListener(listener);
    }

    public Element getElementOrParentByTagName(String tagName, Node node) {
        return super.getElementOrParentByTagName(tagName, node);
    }

    /**
     * Reparenting is decided by the superclass. The boolean it returns is passed back to the
     * caller unchanged.
     */
    public boolean setParent(Composite parent) {
        return super.setParent(parent);
    }

    public boolean setFocus() {
        return super.setFocus();
    }

    /**
     * No text is added here. The result is whatever the superclass produces.
     */
    public String toString() {
        return super.toString();
    }
}
