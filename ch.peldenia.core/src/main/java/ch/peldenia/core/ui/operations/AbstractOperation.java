/*
 * Maps the Eclipse operation API onto three hooks without arguments. Each public execute, redo and
 * undo calls its hook and always returns OK, so the monitor and info are not used and a failure
 * can only come out as an exception.
 */
package ch.peldenia.core.ui.operations;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable operation whose subclasses run execute, undo and redo themselves, e.g. through
 * services that open their own transactions.
 */
public abstract class AbstractOperation extends org.eclipse.core.commands.operations.AbstractOperation {

	public AbstractOperation() {
		// The label given here stays empty; getLabel must be overridden instead.
		super(""); //$NON-NLS-1$
	}

	@Override
	public abstract String getLabel();

	@Override
	public final IStatus execute(final IProgressMonitor monitor, final IAdaptable info) {
		execute();
		return Status.OK_STATUS;
	}

	@Override
	public final IStatus redo(final IProgressMonitor monitor, final IAdaptable info) {
		redo();
		return Status.OK_STATUS;
	}

	@Override
	public final IStatus undo(final IProgressMonitor monitor, final IAdaptable info) {
		undo();
		return Status.OK_STATUS;
	}

	protected abstract void execute();

	protected abstract void redo();

	protected abstract void undo();
}
