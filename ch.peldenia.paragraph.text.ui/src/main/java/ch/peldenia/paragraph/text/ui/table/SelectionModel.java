package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import com.solbera.swt.composer.HyperComposer;
import com.solbera.swt.composer.ISelection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.NullArgumentException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;
import org.w3c.dom.ranges.Range;

/**
 * The {@link SelectionModel} models selection strategies for an
 * {@link HTMLTableElement}. A selection can either select a row, a column, a
 * cell or all of them.
 */
@SuppressWarnings("restriction")
public class SelectionModel implements Iterable<HTMLTableCellElement> {
    private final HTMLTableElement fTable;
    /**
     * Row list obtained once from the adapter in the constructor; all row and cell navigation
     * indexes into it.
     */
    private final List<HTMLTableRowElement> fRows;
    private final ListenerList<ISelectionModelListener> fListeners = new ListenerList<ISelectionModelListener>();
    private final HyperComposerAdapter fAdapter;

    /**
     * Constructs the Selection model.
     * 
     * @param adapter
     *            value {@link HyperComposerAdapter}.
     * @param table
     *            value {@link HTMLTableElement}.
     */
    public SelectionModel(HyperComposerAdapter adapter, HTMLTableElement table) {
        fAdapter = adapter;
        fTable = table;
        fRows = adapter.getRows(fTable);
    }

    /**
     * Adds the given listener to this list.
     * 
     * @param listener
     *            value {@link ISelectionModelListener}.
     * @return result {@link IDisposable}.
     */
    public IDisposable addListener(ISelectionModelListener listener) {
        if (listener == null)
            throw new NullArgumentException("listener");
        return fListeners.add(listener);
    }

    /**
     * Returns the "only" selected cell in this list.
     * 
     * @return result {@link HTMLTableCellElement}.
     */
    public HTMLTableCellElement getFirstSelectedCell() {
        // The cells come from a HashSet, so with several cells selected the returned one is
        // arbitrary. The assertion fails when nothing is selected.
        Iterator<HTMLTableCellElement> iterator = getSelectedCells().iterator();
        Assert.assertState(iterator.hasNext(), "no cell is selected");
        return iterator.next();
    }

    /**
     * Returns the selected cells as result in this list.
     * 
     * @return result {@link HTMLTableCellElement}.
     */
    public Set<HTMLTableCellElement> getSelectedCells() {
        return getSelectedCells(fAdapter.getControl().getSelection());
    }

    /**
     * Returns the selection mode of this list.
     * 
     * @return result {@link SelectionStyle}.
     */
    public SelectionStyle getSelectionStyle() {
        // Always cell, whatever select command was last run.
        return SelectionStyle.cell;
    }

    /**
     * Returns the table model for this selection model.
     * 
     * @return result {@link HTMLTableElement}.
     */
    public HTMLTableElement getTable() {
        return fTable;
    }

    /**
     * Returns an iterator over all selected cells in this list.
     * 
     * @return result {@link Iterator}.
     */
    public Iterator<HTMLTableCellElement> iterator() {
        return getSelectedCells().iterator();
    }

    /**
     * Command to select the current cell.
     */
    public void selectCurrentCell() {
        fAdapter.getControl().execCommand(HyperComposer.CMD_SELECT_CELL);
    }

    /**
     * Command to select the current column.
     */
    public void selectCurrentColumn() {
        fAdapter.getControl().execCommand(HyperComposer.CMD_SELECT_COLUMN);
    }

    /**
     * Command to select the current row.
     */
    public void selectCurrentRow() {
        fAdapter.getControl().execCommand(HyperComposer.CMD_SELECT_ROW);
    }

    /**
     * Command to select the next cell.
     */
    public void selectNextCell() {
        // Flattens the table into one row-major list of every row's cells, so "next"
        // moves from a row's last cell to the next row's first.
        List<HTMLTableCellElement> cells = new ArrayList<HTMLTableCellElement>();
        for (HTMLTableRowElement row : fRows) {
            cells.addAll(getCells(row));
        }
        // If the selected cell is not in the list, indexOf gives -1 and the move lands on index 0.
        // With 6 cells and the last one selected, 5 + 1 = 6 wraps to 0.
        int newIndex = cells.indexOf(getFirstSelectedCell()) + 1;
        if (newIndex == cells.size()) {
            // wrap
            newIndex = 0;
        }

        // The target element is selected first, so the cell command that follows acts on it.
        // Listeners are told only after both steps.
        fAdapter.getControl().getSelection().selectElement(cells.get(newIndex));
        selectCurrentCell();
        notifiySelectionChanged();
    }

    /**
     * Command to select the next column.
     */
    public void selectNextColumn() {
        int currentColumnIndex = getCurrentColumnIndex();
        selectColumn(currentColumnIndex + 1);
    }

    /**
     * Command to select the next row.
     */
    public void selectNextRow() {
        int currentRowIndex = getCurrentRowIndex();
        selectRow(currentRowIndex + 1);
    }

    /**
     * Command to select the previous cell.
     */
    public void selectPreviousCell() {
        List<HTMLTableCellElement> cells = new ArrayList<HTMLTableCellElement>();
        for (HTMLTableRowElement row : fRows) {
            cells.addAll(getCells(row));
        }
        // Index 0 minus one wraps to the last cell. A cell that is not found gives -2 and also
        // lands on the last cell.
        int newIndex = cells.indexOf(getFirstSelectedCell()) - 1;
        if (newIndex < 0) {
            // wrap
            newIndex = cells.size() - 1;
        }

        fAdapter.getControl().getSelection().selectElement(cells.get(newIndex));
        selectCurrentCell();
        notifiySelectionChanged();
    }

    /**
     * Command to select to previous column.
     */
    public void selectPreviousColumn() {
        int currentColumnIndex = getCurrentColumnIndex();
        selectColumn(currentColumnIndex - 1);
    }

    /**
     * Command to select to previous row.
     */
    public void selectPreviousRow() {
        int currentRowIndex = getCurrentRowIndex();
        selectRow(currentRowIndex - 1);
    }

    /**
     * Position among the cells of the row, so any non-cell children before the cell are not
     * counted.
     */
    private int getCurrentColumnIndex() {
        HTMLTableCellElement firstCell = getFirstSelectedCell();
        HTMLTableRowElement row = (HTMLTableRowElement) firstCell.getParentNode();
        List<HTMLTableCellElement> cells = getCells(row);
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).equals(firstCell)) {
                // found the column index
                return i;
            }
        }
        // The -1 is returned only if the assertion does not throw.
        Assert.fail("could not reify columnIndex");
        return -1;
    }

    private int getCurrentRowIndex() {
        // Returns -1 when the parent row is not in the row list; next-row then goes to 0 and
        // previous-row goes to the last row.
        return fRows.indexOf(getFirstSelectedCell().getParentNode());
    }

    /**
     * The cells among the row's children, without the text or other nodes between them.
     */
    private static List<HTMLTableCellElement> getCells(HTMLTableRowElement row) {
        List<HTMLTableCellElement> cells = new ArrayList<HTMLTableCellElement>();
        for (Node child = row.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof HTMLTableCellElement) {
                cells.add((HTMLTableCellElement) child);
            }
        }
        return cells;
    }

    private Set<HTMLTableCellElement> getSelectedCells(ISelection selection) {
        Set<HTMLTableCellElement> nodeSet = new HashSet<HTMLTableCellElement>();
        // A single-cell selection takes precedence over any ranges.
        if (selection.getSingleCellSelection() != null) {
            nodeSet.add((HTMLTableCellElement) selection.getSingleCellSelection());
            return nodeSet;
        }

        // collect the selected cells below the start container of each range
        for (int i = 0; i < selection.rangeCount(); i++) {
            Range range = selection.getRangeAt(i);
            Node startContainer = range.getStartContainer();
            getSelectedNodes(selection, startContainer, nodeSet);
        }
        return nodeSet;
    }

    @SuppressWarnings("unchecked")
    private void
            getSelectedNodes(ISelection selection, Node startContainer, Set<HTMLTableCellElement> result) {
        // Recursion stops at the first cell on each path, so nodes inside a cell are not visited.
        // Only cells the selection reports as contained are added, and the set drops duplicates
        // when ranges share containers.
        if (startContainer instanceof HTMLTableCellElement) {
            if (selection.containsNode(startContainer, false)) {
                result.add((HTMLTableCellElement) startContainer);
            }
            return;
        }

        NodeList list = startContainer.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            getSelectedNodes(selection, node, result);
        }
    }

    private void notifiySelectionChanged() {
        for (ISelectionModelListener listener : fListeners) {
            listener.changed();
        }
    }

    private void selectColumn(int newIndex) {
        HTMLTableRowElement row = (HTMLTableRowElement) getFirstSelectedCell().getParentNode();
        @SuppressWarnings("unchecked")
        int currentColCount = getCells(row).size();
        // The column count comes from the current row only. With 4 cells, 3 + 1 = 4 wraps to 0,
        // and -1 wraps to 3.
        if (newIndex == currentColCount) {
            // wrap
            newIndex = 0;
        }
        if (newIndex < 0) {
            newIndex = currentColCount - 1;
        }
        fAdapter.getControl().getSelection()
                .selectElement(getCells(row).get(newIndex));
        selectCurrentColumn();
        notifiySelectionChanged();
    }

    private void selectRow(int newIndex) {
        // With 5 rows, 4 + 1 = 5 wraps to 0, and -1 wraps to 4.
        if (newIndex == fRows.size()) {
            // wrap
            newIndex = 0;
        }
        if (newIndex < 0) {
            newIndex = fRows.size() - 1;
        }
        // Selecting the row's first cell puts the selection inside the target row before the row
        // command runs.
        fAdapter.getControl().getSelection()
                .selectElement(getCells(fRows.get(newIndex)).get(0));
        selectCurrentRow();
        notifiySelectionChanged();
    }
}
