/*
 * Restyles a whole HTML table from a TableFormatterConfiguration, and restyles it again after any
 * row or cell is inserted or removed instead of patching only the changed nodes. formatTable first
 * writes the configuration's table CSS into the table's style, then visits each cell by row and
 * column index. For each cell it asks the configuration for colours by row and for a border style
 * by position (corner, edge or centre), merges in the cell's existing style and writes the result
 * back.
 */
package ch.peldenia.paragraph.text.ui.table.formatter;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.paragraph.text.ui.table.TableCellMergeStrategies;

import java.util.List;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

public final class TableFormatter implements ITableFormatter{
	
	private final TableFormatterConfiguration fConfiguration;

	public TableFormatter(final TableFormatterConfiguration configuration) {
		fConfiguration = configuration;
	}
	
	
	@Override
	public void formatTable(final HyperComposerAdapter adapter, final HTMLTableElement table) {
		setTableStyle(table);
		
		List<HTMLTableRowElement> rows = adapter.getRows(table);
		// With no rows this is -1 and the loop never runs, so only the table style changes; with
		// one row, row 0 is both the first and the last row.
		final int lastRowIndex = rows.size() - 1;
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
			final HTMLTableRowElement row = rows.get(rowIndex);
			final List<HTMLTableCellElement> cells = HyperComposerAdapter.<HTMLTableCellElement>asCollection(row.getChildNodes());
			final int lastColIndex = cells.size() - 1;
			for (int cellIndex = 0; cellIndex < cells.size(); cellIndex++) {
				InlineCssModel cssCellModel = new InlineCssModel();
				
				// Colours depend only on the row index, so the zebra stripes follow each row's
				// current position in the table.
				fConfiguration.applyColors(cssCellModel, rowIndex);
				
				// The nine position checks are not exclusive: in a one-row table the first cell
				// matches top left and bottom left, and a 1x1 table's cell receives all four
				// corner styles in the order written.
				if (rowIndex == 0 && cellIndex == 0) { // top left
					fConfiguration.applyTopLeftStyle(cssCellModel);
				}
				if (rowIndex > 0 && rowIndex < lastRowIndex && cellIndex == 0) { // left
					fConfiguration.applyLeftStyle(cssCellModel);
				}
				if (rowIndex == lastRowIndex && cellIndex == 0) { // bottom left
					fConfiguration.applyBottomLeft(cssCellModel);
				}
				if (rowIndex == 0 && cellIndex > 0 && cellIndex < lastColIndex) { // top without corners
					fConfiguration.applyTop(cssCellModel);
				}
				if (rowIndex > 0 && rowIndex < lastRowIndex && cellIndex > 0 && cellIndex < lastColIndex) { // center
					fConfiguration.applyCenter(cssCellModel);
				}
				if (rowIndex == lastRowIndex && cellIndex > 0 && cellIndex < lastColIndex) { // bottom without corners
					fConfiguration.applyBottom(cssCellModel);
				}
				if (rowIndex == 0 && cellIndex == lastColIndex) { // top right
					fConfiguration.applyTopRight(cssCellModel);
				}
				if (rowIndex > 0 && rowIndex < lastRowIndex && cellIndex == lastColIndex) { // right
					fConfiguration.applyRight(cssCellModel);
				}
				if (rowIndex == lastRowIndex && cellIndex == lastColIndex) { // bottom right
					fConfiguration.applyBottomRight(cssCellModel);
				}
				// The cell's current style attribute is parsed and combined with the computed
				// model through the table formatter merge strategy before the model is written to
				// the cell.
				mergeCellStyles(cssCellModel, cells.get(cellIndex));
				cssCellModel.apply(cells.get(cellIndex));
			}
		}
	}


	public TableFormatterConfiguration getConfiguration() {
		return fConfiguration;
	}


	/*
	 * @see ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter#getIcon()
	 */
	@Override
	public ITableFormaterIcon getIcon() {
		// No icon is provided, so callers of getIcon must handle null.
		return null;
	}


	/*
	 * @see ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter#nodeInserted(ch.peldenia.paragraph.text.ui.HyperComposerAdapter,
	 *  org.w3c.dom.html.HTMLTableElement, java.util.List, org.w3c.dom.html.HTMLTableCellElement)
	 */
	@Override
	public void nodeInserted(final HyperComposerAdapter adapter, final HTMLTableElement table, final List<HTMLElement> nodes, 
					final HTMLTableCellElement selectedCell) {
		// The inserted nodes and the selected cell are ignored; a row inserted at index 1 moves
		// every later row down one index, so the whole table is restyled to give each row the
		// colours for its new index.
		formatTable(adapter, table);
	}


	/*
	 * @see ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter#nodeRemoved(ch.peldenia.paragraph.text.ui.HyperComposerAdapter,
	 *  org.w3c.dom.html.HTMLTableElement, java.util.List, org.w3c.dom.html.HTMLTableCellElement)
	 */
	@Override
	public void nodeRemoved(final HyperComposerAdapter adapter, final HTMLTableElement table, final List<HTMLElement> nodes,
					final HTMLTableCellElement selectedCell) {
		formatTable(adapter, table);
	}

	
	private void mergeCellStyles(final InlineCssModel cssCellModel, final HTMLTableCellElement element) {
		final InlineCssModel oldModel = new InlineCssModel(element.getAttribute("style")); //$NON-NLS-1$
		TableCellMergeStrategies.sTableFormaterStrategy.merge(oldModel, cssCellModel);
	}

	
	private void setTableStyle(final HTMLTableElement table) {
		final InlineCssModel tempTableModel = new InlineCssModel();
		// The existing table style is parsed first and the configuration's CSS second, into one
		// model that is then written back as the table's style.
		tempTableModel.parse(table.getAttribute("style")); //$NON-NLS-1$
		tempTableModel.parse(fConfiguration.getTableModelCss());
		tempTableModel.apply(table);
	}


}
