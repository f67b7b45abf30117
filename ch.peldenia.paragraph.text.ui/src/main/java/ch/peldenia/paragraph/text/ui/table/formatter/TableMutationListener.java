/*
 * Watches editor mutations and selection changes, and reformats HTML tables on the SWT display
 * thread. An attribute change on a table element queues one formatting pass through asyncExec.
 * Node insertions and removals inside a table are batched into a MutationEventCollector. A new
 * collector is created and queued only when none is pending. Selection changes keep the last two
 * focused cells, and the older one is handed to each new collector. Instances come from create,
 * which registers the listener for both mutation and selection events.
 */
package ch.peldenia.paragraph.text.ui.table.formatter;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.table.TableConstants;

import com.solbera.swt.composer.IMutationListener;
import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ISelectionListener;
import com.solbera.swt.composer.MutationEvent;

import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * The {@link TableMutationListener} is the central listener that captures all events inside the editor. Upon adding,
 * or deleting a row or column, the {@link TableMutationListener} ensures, that all styles are applied correctly.
 */
public class TableMutationListener implements IMutationListener, ISelectionListener {

	private final HyperComposerAdapter fAdapter;
	private MutationEventCollector fMutationEventCollector;
	/**
	 * Index 1 holds the cell of the latest selection and index 0 the one before it; either may be
	 * null.
	 */
	private final HTMLTableCellElement[] fSelectionStack = new HTMLTableCellElement[2];
	private boolean fIsFormaterRunning;

	public static TableMutationListener create(HyperComposerAdapter adapter) {
		TableMutationListener formater = new TableMutationListener(adapter);
		adapter.addMutationListener(formater);
		adapter.addSelectionListener(formater);
		return formater;
	}

	private TableMutationListener(HyperComposerAdapter adapter) {
		fAdapter = adapter;
	}

	@Override
	public void attrModified(MutationEvent event) {
		final Node targetNode = event.getTargetNode();
		if (!(targetNode instanceof HTMLTableElement)) {
			return;
		}

		// The flag is set before queuing and cleared only inside the runnable, so a burst of table
		// attribute changes yields a single formatting pass.
		if (fIsFormaterRunning) {
			return;
		}
		fIsFormaterRunning = true;
		Display.getCurrent().asyncExec(new Runnable() {
			@Override
			public void run() {
				formatTable((HTMLTableElement) targetNode);
				fIsFormaterRunning = false;
			}
		});
	}

	@Override
	public void characterDataModified(MutationEvent event) {
		// not needed at the moment
	}

	@Override
	public void nodeInserted(MutationEvent event) {
		final Node targetNode = event.getTargetNode();
		final HTMLTableElement table = fAdapter.getTableElement(targetNode);
		if (table == null) {
			return;
		}
		// While a collector is pending, later insertions join it, so one burst of edits is handled
		// by one deferred run.
		if (fMutationEventCollector == null || fMutationEventCollector.isExecuted()) {
			fMutationEventCollector = MutationEventCollector.createInserted(fAdapter, table, fSelectionStack[0]);
			Display.getDefault().asyncExec(fMutationEventCollector);
		}
		// The node is added even right after creation, so the collector that was just queued also
		// sees the first node.
		fMutationEventCollector.addNode(targetNode);
	}

	@Override
	public void nodeRemoved(MutationEvent event) {
		final Node targetNode = event.getTargetNode();
		final HTMLTableElement table = fAdapter.getTableElement(targetNode);
		if (table == null) {
			return;
		}
		if (fMutationEventCollector == null || fMutationEventCollector.isExecuted()) {
			fMutationEventCollector = MutationEventCollector.createRemoved(fAdapter, table, fSelectionStack[0]);
			Display.getDefault().asyncExec(fMutationEventCollector);
		}
		fMutationEventCollector.addNode(targetNode);
	}

	@Override
	public void subtreeModified(MutationEvent event) {
		// not needed at the moment
	}

	@Override
	public void selectionChanged(ISelection selection) {
		// Shift the previous cell down before recording the new one.
		fSelectionStack[0] = fSelectionStack[1];

		Node focuesNoe = selection.getFocusNode();
		fSelectionStack[1] = getCell(focuesNoe);
		if (fSelectionStack[1] == null && focuesNoe instanceof HTMLTableRowElement) {
			// When a row itself has focus, its first cell is used as the selected cell.
			Node firstCell = focuesNoe.getFirstChild();
			while (firstCell != null && !(firstCell instanceof HTMLTableCellElement)) {
				firstCell = firstCell.getNextSibling();
			}
			// The loop ends only on a cell or null, so the cast holds and a row without cells
			// gives null.
			fSelectionStack[1] = (HTMLTableCellElement) firstCell;
		}
	}

	/* Private stuff */

	private void formatTable(HTMLTableElement table) {
		ITableFormatter formater = TableConstants.getFormater(table);
		formater.formatTable(fAdapter, table);
	}

	/**
	 * Walks up the parents, so a text node inside a td yields that td. It stops at a table
	 * element, so focus on the table itself never resolves to a cell of an enclosing table.
	 */
	private HTMLTableCellElement getCell(Node focusNode) {
		if (focusNode instanceof HTMLTableCellElement) {
			return (HTMLTableCellElement) focusNode;
		}
		if (focusNode instanceof HTMLTableElement) {
			return null;
		}
		if (focusNode == null) {
			return null;
		}
		return getCell(focusNode.getParentNode());
	}

}
