package ch.peldenia.paragraph.text.ui.table.formatter;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;

import java.util.List;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;

/**
 * The table formatter is responsible for arranging 
 * styles for tabels.<br>
 * At the same time a formatter needs to provide an icon 
 * to the selection  
 */
public interface ITableFormatter {
	
	/**
	 * Formats a table from the scratch
	 * 
	 * @param adapter The adapter to work on the model
	 * @param model the table to format
	 */
	void formatTable(final HyperComposerAdapter adapter, final HTMLTableElement model);

	
	/**
	 * Provides an implementation of {@link ITableFormaterIcon}
	 * @return a dedicated icon belonging to this formater. 
	 */
	ITableFormaterIcon getIcon();
	
	/**
	 * Handles a new Node which was inserted into the table
	 * 
	 * @param adapter The current adapter
	 * @param model the table into which the new Node wants to be inserted
	 * @param nodes all the newly created nodes (which can be only cells and rows)
	 * @param selectedCell the cell which was selected prior to the insertion 
	 */
	void nodeInserted(HyperComposerAdapter adapter, HTMLTableElement model, List<HTMLElement> nodes, 
					  final HTMLTableCellElement selectedCell);

	/**
	 * Handles Nodes which were removed from the table
	 * 
	 * @param adapter The current adapter
	 * @param model the table from which the nodes were removed
	 * @param nodes all the removed nodes (which can be only cells and rows)
	 * @param selectedCell the cell which was selected prior to the removal 
	 */
	void nodeRemoved(final HyperComposerAdapter adapter, final HTMLTableElement model, final List<HTMLElement> nodes,
						final HTMLTableCellElement selectedCell);

	
}
