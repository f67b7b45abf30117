package com.solbera.swt.composer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLAnchorElement;

/**
 * Undo, redo and DOM editing operations for a HyperComposer, obtained through
 * getTransactionManager(). undo and redo take a repetition count. canUndo and canRedo report
 * whether the respective stack is non-empty, and getUndoItemCount and getRedoItemCount give the
 * stack sizes. Transaction listeners receive about-to and completed notifications for each
 * ITransaction, in both the perform and the revoke direction. A transaction cancelled through
 * ITransaction.cancel is not put on the undo stack. beginTransaction and endTransaction bracket a
 * group of edits and should be called in pairs. The methods below the transactable marker take the
 * target node, parent and offset or index explicitly instead of working from the current
 * selection.
 */
public interface ITransactionManager {
    /**
     * Adds a transaction listener.
     *
     * @param listener
     */
    public void addTransactionListener(ITransactionListener listener);

    /**
     * Removes a transaction listener.
     *
     * @param listener
     */
    public void removeTransactionListener(ITransactionListener listener);

    /**
     * Adds an undo stack listener.
     *
     * @param listener
     */
    public void addUndoStackListener(IUndoStackListener listener);

    /**
     * Removes an undo stack listener.
     *
     * @param listener
     */
    public void removeUndoStackListener(IUndoStackListener listener);

    /**
     * Perform undo operation
     *
     * @param steps
     *            the number of repetitions
     */
    public void undo(int steps);

    /**
     * Perform redo operation
     *
     * @param steps
     *            the number of repetitions
     */
    public void redo(int steps);

    /**
     * Returns a boolean value that is true when an Undo operation would
     * succeed.
     *
     * @return true when undo stack is not empty
     */
    public boolean canUndo();

    /**
     * Returns a boolean value that is true when a Redo operation would succeed.
     *
     * @return true when redo stack is not empty
     */
    public boolean canRedo();

    /**
     * @return int size of undo stack
     */
    public int getUndoItemCount();

    /**
     * @return int size of redo stack
     */
    public int getRedoItemCount();

    /**
     * Begins the transaction UI (if needed)
     */
    public void beginTransaction();

    /**
     * Ends the transaction UI (if needed)
     */
    public void endTransaction();

    /**
     * Insert an element at the location of the current selection. If
     * deleteSelection is true then the selection will be replaced.
     *
     * @param element
     *            The node that will be inserted
     * @param deleteSelection
     *            If true the selection will be replaced with the element
     */
    public void insertElementAtSelection(Element element, boolean deleteSelection);

    /**
     * Add an anchor to the selection using an anchornode passed in. If the
     * selection is a single element it gets promoted to a link. If a
     * multi-element selection is passed in each text node is linked individually
     * as if it were an individual element.
     *
     * @param anchor
     *            The item that will be added to the selection as the link
     */
    public void insertLinkAroundSelection(HTMLAnchorElement anchor);

    /**
     * Pastes the html string where the cursor is
     *
     * @param inputString
     *            The html string to be pasted into the editor at the cursor
     *            position
     */
    public void pasteHTML(String inputString);

    /*--------------------------- transactable methods -----------------------*/

    /**
     * @param tagName
     * @param parent
     * @param offset
     */
    public Node createNode(String tagName, Node parent, int offset);

    /**
     * @param node
     * @param parent
     * @param index
     */
    public void insertNode(Node node, Node parent, int index);

    /**
     * @param newNode
     * @param parent
     * @param refChild
     */
    public void insertNodeAfter(Node newNode, Node parent, Node refChild);

    /**
     * @param node
     * @param offset
     */
    public Node splitNode(Node node, int offset);

    /**
     * @param node
     */
    public void deleteNode(Node node);

    /**
     * @param element
     * @param name
     * @param value
     */
    public void setAttribute(Element element, String name, String value);

    /**
     * @param element
     * @param name
     */
    public void removeAttribute(Element element, String name);

    /**
     * @return boolean is move in progress
     */
    public boolean isMoveInProgress();

    /**
     * @param inputString
     * @param contextURI
     */
    public Element pasteHTMLAndReturnInsertedTag(String inputString, String contextURI);
}
