package ch.peldenia.paragraph.text.ui.table.formater.none;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.table.formatter.ITableFormaterIcon;
import ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter;
import ch.peldenia.util.assertion.Assert;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/** 
 * This implementation does not format the table; it only copies the styles
 * of neighbouring cells into newly inserted cells and rows.
 * 
 */
public class NoneFormatter implements ITableFormatter {

	/**
	 * the id
	 */
	public static final String ID = "NoneFormater"; //$NON-NLS-1$

	/*
	 * @see ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter#formatTable(ch.peldenia.paragraph.text.ui.HyperComposerAdapter, org.w3c.dom.html.HTMLTableElement)
	 */
	public void formatTable(HyperComposerAdapter adapter, HTMLTableElement table) {
		// The table is left unchanged; this formatter only adjusts styles when rows or cells are
		// inserted.
		return;
	}

	/*
	 * @see ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter#getIcon()
	 */
	public ITableFormaterIcon getIcon() {
		// No icon is provided, so callers receive null.
		return null;
	}

	/*
	 * @see ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter#nodeInserted(ch.peldenia.paragraph.text.ui.HyperComposerAdapter,
	 *  org.w3c.dom.html.HTMLTableElement, java.util.List, org.w3c.dom.html.HTMLTableCellElement)
	 */
	public void nodeInserted(final HyperComposerAdapter adapter,final HTMLTableElement model, final List<HTMLElement> nodes, 
							 final HTMLTableCellElement selectedCell) {
		// Each collected node is handled in list order. A row is styled from the selected row and
		// a cell from its own row.
		for (final HTMLElement newNode : nodes) {
			if (newNode instanceof HTMLTableRowElement) {
				handleRowInsertion((HTMLTableRowElement) newNode, selectedCell);
			} else if (newNode instanceof HTMLTableCellElement) {
				handleCellInsertion((HTMLTableCellElement) newNode, selectedCell);
			} else {
				// Only rows and cells are expected; anything else fails the assertion.
				Assert.fail(new StringBuilder("Can not handle new Element").append(newNode).toString()); //$NON-NLS-1$
			}
		}
		
	}
	
	/**
	 * Removing nodes needs no style changes here, so nothing happens.
	 */
	public void nodeRemoved(final HyperComposerAdapter hyperComposerAdapter, final HTMLTableElement table, final List<HTMLElement> nodes,
			final HTMLTableCellElement selectedCell) {
		
	}	
	
	/**
	 * Retrieves the column index of the given cell within its row
	 * 
	 * @return the column index, or -1 if the cell could not be found
	 */
	private int getCurrentColumnIndex(final HTMLTableCellElement cell){
		// The cell's parent must be a row, or the cast throws. The index counts every child node,
		// including non-cell ones, so it matches item(i) on a child list built the same way.
		HTMLTableRowElement row = (HTMLTableRowElement)cell.getParentNode();
		final NodeList cells = row.getChildNodes();
		for(int i = 0; i<cells.getLength() ; i++){
			if(cells.item(i).equals(cell)){
				return i;
			}
		}
		
		Assert.fail("could not reify columnIndex"); //$NON-NLS-1$
		return -1;
	}
	
	/**
	 * When a cell is inserted, the style of it is derived from a cell with the same columnIndex in the row
	 * where the new cell is placed
	 * 
	 * @param newCell the new created cell
	 * @param selectedCellElement where the cursor is placed
	 */
	private void handleCellInsertion(final HTMLTableCellElement newCell, final HTMLTableCellElement selectedCellElement) {
		
		// A cell with a non-empty style keeps it. Both null and empty count as no style.
		String attribute = newCell.getAttribute("style"); //$NON-NLS-1$
		if (attribute != null && ! attribute.isEmpty()) {
			//cells which already have a style are left untouched
			return; 
		}
 
		//get the currentcolumn index
		final int colIndex = getCurrentColumnIndex(selectedCellElement);
		// The style is taken from column colIndex of the row that now holds the new cell.
		final HTMLTableCellElement lookUpCell = (HTMLTableCellElement) newCell.getParentNode().getChildNodes().item(colIndex); 		
		
		//apply the style
		newCell.setAttribute("style", lookUpCell.getAttribute("style")); //$NON-NLS-1$ //$NON-NLS-2$


	}
	
	
	/**
	 * Is called when a row is inserted after another row.<br>
	 * The style of the nodes in newRow is derived from the row belonging to the newRows base node 
	 * 
	 * @param newRow A new row which is created
	 * @param selectedNode the node previously selected and after which newRow is inserted
	 */
	private void handleRowInsertion(final HTMLTableRowElement newRow, final Node selectedNode) {
		// Without a selected cell there is no row to copy from, so the new row keeps its own
		// styles.
		if(selectedNode == null ){
			return;
		}
		
		if(selectedNode.getParentNode() == null){
			return;
		}
		
		final List<HTMLTableCellElement> newCells = HyperComposerAdapter.<HTMLTableCellElement>asCollection(newRow.getChildNodes());
		// The old cells are the children of the selected cell's row.
		final List<HTMLTableCellElement> oldCells = HyperComposerAdapter.<HTMLTableCellElement>asCollection(selectedNode.getParentNode().getChildNodes());
		
		// Styles are copied pairwise up to the shorter row. For example, a 4-cell new row after a
		// 3-cell row gets only its first 3 cells styled.
		for(int i = 0 ; i < newCells.size() && oldCells.size() != i ; i++){
			final HTMLTableCellElement newCell 	= newCells.get(i);
			final HTMLTableCellElement oldCell 	= oldCells.get(i);
			// Any style the new cell already had is replaced by the copied one.
			newCell.setAttribute("style", oldCell.getAttribute("style")); //$NON-NLS-1$ //$NON-NLS-2$
		}
				
	}
}
