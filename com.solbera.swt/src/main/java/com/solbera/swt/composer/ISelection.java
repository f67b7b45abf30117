package com.solbera.swt.composer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

/**
 * ISelection API for rich text field.
 *
 */
public interface ISelection {

    /**
     * Returns the node where the selection ends
     *
     * @return Node or NULL if no selection made
     */
    public Node getAnchorNode();

    /**
     * Returns the offset of the point where the selection ends .
     *
     * @return int or -1 if no selection made
     */
    public int getAnchorOffset();

    /**
     * Returns the focus node (the node where the selection starts).
     *
     * @return Node or NULL if no selection made
     */
    public Node getFocusNode();

    /**
     * Returns the offset of the point where the selection begins.
     *
     * @return int or -1 if no selection made
     */
    public int getFocusOffset();

    /**
     * Returns a boolean value indicating whether the selection's start and end
     * points are at the same position. Return possible values:
     *
     * @return true - If the start and end points of the selection are the same.
     *         <BR>
     *         false - If the start and end points of the selection are
     *         different, or if there is no selection
     */
    public boolean isCollapsed();

    /**
     * Returns the number of ranges in the selection. The value will always be
     * either "0" (indicating that nothing is selected, aka a parameter error)
     * or "1", ie only what appears on the screen can be selected. In
     * particular, the Mozilla implementation will not combine adjacent
     * selections in a single bounding range.
     *
     * @return numRanges The number of ranges in the selection.
     */
    public int rangeCount();

    /**
     * Returns a Range of the selection.
     *
     * @param index
     *            An index into the range list.
     * @return range the range which contains the wanted selection index<BR>
     *         thrown DOM_INDEX_SIZE_ERR if the specified index is greater than
     *         the number of ranges.
     * @throws Exception
     *             if index greater than number of ranges - 1
     */
    public Range getRangeAt(int index);

    /**
     * Collapse this selection to an insertion point at the given node and
     * offset Parameters : <BR>
     *
     * @param parentNode
     *            the caret will be placed relative to this node
     * @param offset
     *            the caret will be placed at the specified offset within
     *            parentNode if parentNode is a text node
     */
    public void collapse(Node parentNode, int offset);

    /**
     * Parameters :
     *
     * @param parentNode
     *            the node to append the range to
     * @param offset
     */
    public void extend(Node parentNode, int offset);

    /**
     * Collapse the selection to the start of the first range currently in the
     * selection, deselecting all other ranges.
     */
    public void collapseToStart();

    /**
     * Collapse the selection to the end of the last range currently in the
     * selection, deselecting all other ranges.
     */
    public void collapseToEnd();

    /**
     * Indicates whether a specified node is part of this selection.
     * Parameters:
     *
     * @param node
     *            The node being tested for containment in this selection.
     * @param partlyContained
     *            If true return if the node is currently part of this selection
     *            by partial inclusion<BR>
     *            otherwise return if the node is wholly contained in this
     *            selection
     * @return containsNode true - If this selection contains the node<BR>
     *         false - Otherwise
     */
    public boolean containsNode(Node node, boolean partlyContained);

    /**
     * Adds all the children of the specified node to the selection. Parameters:
     *
     * @param node
     *            Node to select children of
     */
    public void selectAllChildren(Node node);

    /**
     * Adds a Range to a selection. All ranges must be contained inside the
     * body. Parameters:
     *
     * @param range
     *            The range to be added to selection.
     */
    public void addRange(Range range);

    /**
     * Removes a range from a selection. Parameters:
     *
     * @param range
     *            The range to be removed from selection.
     */
    public void removeRange(Range range);

    /**
     * Removes all the ranges in the selection.
     */
    public void removeAllRanges();

    /**
     * Deletes the contents of the selection from the document's hierarchy. If
     * there is a selection, then the Range at the specified index in the
     * Selection is deleted. If there is no selection, or the selection is not
     * within the Document, then do nothing. If deleting the Range results in an
     * empty selection then also remove the Range from the Selection. Only
     * partially selected text content within the Range is deleted from the
     * document, and fully selected nodes that have had all their descendant
     * content deleted from the document are removed from that node. Partially
     * selected nodes that have had all their descendant content deleted from
     * the document are also deleted from that node. Any parents of the
     * Selection's partially selected nodes that are totally selected are
     * deleted if they have had all their content deleted.
     */
    public void deleteFromDocument();

    /**
     * Select the element passed in
     *
     * @param e
     *            The DOM element which should be selected
     */
    public void selectElement(Element e);

    /**
     * Collapse the selection to be just after the element at the location in
     * the nodelist
     *
     * @param e
     *            The element after which the selection should be placed
     */
    public void setCaretAfterElement(Element e);

    /**
     * If a scrollbar is present, the selection is scrolled into view. The
     * browser uses the boolean beginOfContent to determine whether the focus
     * position goes at the top or bottom of the view, eliminating ambiguity in
     * the scrolling operation.
     *
     * @param beginOfContent
     */
    public void scrollSelectionIntoView(boolean beginOfContent);

    /**
     * Returns the selection container the deepest level (table cell, span, or
     * div). If the beginning of the range is in middle of the text, returns the
     * range's start container.
     *
     * @return element or null(no containers in the range(start and end
     *         containers are equal) and it's text node)
     */
    public Element getSelectionContainer();

    /**
     * Collapse the selection to the start of the document
     */
    public void beginningOfDocument();

    /**
     * Collapse the selection to the end of the document
     */
    public void endOfDocument();

    /**
     * @return DOMElement for image currently selected and resized by grabber,
     *         null if no image is selected and resized.
     */
    public Element getResizedElement();

    /**
     * @return the single selected cell of a table, or null if more than one
     *         cell is selected.
     */
    public Element getSingleCellSelection();
}
