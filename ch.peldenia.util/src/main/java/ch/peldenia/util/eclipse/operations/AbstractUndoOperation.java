/*
 * Adapts the Eclipse undoable-operation contract so that a subclass supplies only three actions.
 * Execute, redo and undo each call the matching perform method and report OK status, and they
 * ignore the monitor and the info argument.
 */
package ch.peldenia.util.eclipse.operations;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * An undoable operation whose subclasses only do the work of each step.
 */
public abstract class AbstractUndoOperation extends AbstractOperation {

	public AbstractUndoOperation(String label) {
		super(label);
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// The status is always OK, so a failure can only leave a perform method as an unchecked
		// exception.
		performExecute();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		performRedo();
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		performUndo();
		return Status.OK_STATUS;
	}

	protected abstract void performExecute();

	protected abstract void performRedo();

	protected abstract void performUndo();

}
