/*
 * Undoable operation that flips a boolean through a caller-supplied runnable. Execute, undo and
 * redo all apply a fresh Changer. Each Changer writes the stored value and keeps the previous
 * value that the runnable returns, so the next run restores it.
 */
package ch.peldenia.core.ui.operations.generic;

import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;

import org.apache.commons.lang.NullArgumentException;

public class ChangeBooleanValueOperation extends AbstractDataUndoOperation {

	private class Changer implements IUpdate {

		@Override
		public void run(final IUpdateTransaction transaction) {
			// Example: initial true over a stored false. Execute writes true and keeps false, undo
			// writes false and keeps true, and redo writes true again.
			fValue = fChangeRunnable.changeValue(transaction, fValue);
		}

	}

	private boolean fValue;

	private final IBooleanChangeRunnable fChangeRunnable;
	private final String fLabel;

	public ChangeBooleanValueOperation(final String label, final boolean initialValue,
			final IBooleanChangeRunnable runnable) {
		super();
		if (runnable == null) {
			throw new NullArgumentException("runnable"); //$NON-NLS-1$
		}
		if (label == null) {
			throw new NullArgumentException("label"); //$NON-NLS-1$
		}
		fLabel = label;
		fChangeRunnable = runnable;
		fValue = initialValue;
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

	@Override
	protected IUpdate getExecuteUpdate() {
		return new Changer();
	}

	@Override
	protected IUpdate getRedoUpdate() {
		return new Changer();
	}

	@Override
	protected IUpdate getUndoUpdate() {
		return new Changer();
	}

}
