package ch.peldenia.paragraph.text.ui.table.formatter;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.table.TableConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * Collects Nodes which will be inserted or deleted
 * and notifies the formater accordingly
 * 
 */
public abstract class MutationEventCollector implements Runnable {

	/**
	 * Once set, further addNode calls are ignored.
	 */
	private boolean fExecuted = false;
	/**
	 * Keeps the nodes in addNode order. This same list is handed to the formatter.
	 */
	private final List<HTMLElement> fNodes = new ArrayList<HTMLElement>();
	private final ITableFormatter fFormater; 
	private final HyperComposerAdapter fAdapter; 
	private final HTMLTableElement fTable;
	private final HTMLTableCellElement fSelectedNode; 
	
	/**
	 * Creates a MutationEventCollector which notifies the formater
	 * about nodes inserted into the given model
	 * 
	 * @param adapter 
	 * @param model the table where the nodes are inserted
	 * @param selectedNode the cell selected prior to the insertion
	 * @return the collector
	 */
	public static final MutationEventCollector createInserted(final HyperComposerAdapter adapter, final HTMLTableElement model,
			final HTMLTableCellElement selectedNode) {
		// Forwards the collected nodes to nodeInserted.
		return new MutationEventCollector(adapter, model, selectedNode) {
			@Override
			protected void execute() {
				getFormater().nodeInserted(getAdapter(), getTable(), getNewNodes(), getSelectedNode());
			}
		};
	}
	
	
	/**
	 * Creates a MutationEventCollector which notifies the formater
	 * about nodes removed from the given model
	 * 
	 * @param adapter 
	 * @param model the table where the node is removed from
	 * @param selectedNode the node selected for removal
	 * @return the collector
	 */

	public static final MutationEventCollector createRemoved(final HyperComposerAdapter adapter, final HTMLTableElement model,
			final HTMLTableCellElement selectedNode) {
		return new MutationEventCollector(adapter, model, selectedNode) {
			@Override
			protected void execute() {
				// The removed nodes are passed through getNewNodes as well.
				getFormater().nodeRemoved(getAdapter(), getTable(), getNewNodes(), getSelectedNode());
			}
		};
	}
	
	/**
	 * Creates a MutationEventCollector 
	 * @param adapter
	 * @param model
	 * @param selectedNode
	 */
	public MutationEventCollector(final HyperComposerAdapter adapter, final HTMLTableElement model,
			final HTMLTableCellElement selectedNode) {
		fAdapter = adapter;
		fTable = model;
		fSelectedNode = selectedNode;
		// The formatter is resolved once here. Changing the table's formatter later does not
		// affect this collector.
		fFormater = TableConstants.getFormater(model);
	}

	/**
	 * Adds a node to the list of collected nodes if it is a row or a cell
	 * and the collector has not been executed yet
	 * 
	 * 
	 * @param node The new node 
	 */
	public void addNode(final Node node) {
		
		// Text and other non-row, non-cell nodes are dropped silently.
		if ((!(node instanceof HTMLTableRowElement))
				&& (!(node instanceof HTMLTableCellElement))) {
			return;
		}
		
		// Nodes arriving after run are dropped, not queued.
		if (fExecuted) {
			return;
		}

		fNodes.add((HTMLElement) node);
	}


	public HyperComposerAdapter getAdapter() {
		return fAdapter;
	}


	public ITableFormatter getFormater() {
		return fFormater;
	}


	/**
	 * Returns the live list, not a copy.
	 */
	public List<HTMLElement> getNewNodes() {
		return fNodes;
	}


	public HTMLTableCellElement getSelectedNode() {
		return fSelectedNode;
	}


	public HTMLTableElement getTable() {
		return fTable;
	}
	
	public boolean isExecuted() {
		return fExecuted;
	}
	
	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The flag is set before execute, so nodes added during execute are ignored. Calling run
		// again executes again with the same list.
		fExecuted = true;
		execute();
	}


	/**
	 * Perform the actually needed action
	 */
	protected abstract void execute();


}
