/*
 * Gathers the dialog operations of one apply into a single undoable step for
 * AbstractDataUndoOperation, which asks it for an IUpdate to execute, redo or undo. Each of these
 * getters copies the list when it is called, and its IUpdate loops over that copy inside the
 * transaction it receives. Execute and redo go in the order the operations were added, undo goes
 * backwards, so later changes are taken back first. isDirty tells whether any collected operation
 * would change something.
 */
package ch.peldenia.core.properties.operation;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog operations of one apply as a single undoable step. Execute and redo run them in the
 * order they were added, undo in reverse order, all in one update transaction.
 */
public class CompoundOperation extends AbstractDataUndoOperation {

	/**
	 * Order of adding is the order of execution, and undo relies on that order.
	 */
	private final List<IDialogOperation> fOperations = new ArrayList<IDialogOperation>();

	private String fLabel;

	public CompoundOperation(IDataService dataService) {
		this(dataService, ""); //$NON-NLS-1$
	}

	public CompoundOperation(IDataService dataService, String label) {
		super(dataService);
		fLabel = label;
	}

	/**
	 * Rejecting null here lets the update loops call each operation without a check.
	 */
	public void add(IDialogOperation operation) {
		if (operation == null) {
			throw new IllegalArgumentException("operation is null"); //$NON-NLS-1$
		}
		fOperations.add(operation);
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

	/**
	 * True when at least one of the operations would change something.
	 */
	public boolean isDirty() {
		// An empty list counts as not dirty.
		for (IDialogOperation operation : fOperations) {
			if (!operation.isNop()) {
				return true;
			}
		}
		return false;
	}

	public void setLabel(String label) {
		fLabel = label;
	}

	@Override
	protected IUpdate getExecuteUpdate() {
		// Snapshot: operations added after this call do not join the update it returns.
		final List<IDialogOperation> operations = new ArrayList<IDialogOperation>(fOperations);
		return new IUpdate() {

			@Override
			public void run(IUpdateTransaction transaction) {
				for (IDialogOperation operation : operations) {
					operation.execute(transaction);
				}
			}
		};
	}

	@Override
	protected IUpdate getRedoUpdate() {
		final List<IDialogOperation> operations = new ArrayList<IDialogOperation>(fOperations);
		return new IUpdate() {

			@Override
			public void run(IUpdateTransaction transaction) {
				for (IDialogOperation operation : operations) {
					operation.redo(transaction);
				}
			}
		};
	}

	@Override
	protected IUpdate getUndoUpdate() {
		final List<IDialogOperation> operations = new ArrayList<IDialogOperation>(fOperations);
		return new IUpdate() {

			@Override
			public void run(IUpdateTransaction transaction) {
				// Example: with A added before B, undo runs B.undo, then A.undo, so A's old state
				// is written last.
				for (int i = operations.size() - 1; i >= 0; i--) {
					operations.get(i).undo(transaction);
				}
			}
		};
	}

}
