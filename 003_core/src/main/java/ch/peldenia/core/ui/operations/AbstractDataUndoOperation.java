package ch.peldenia.core.ui.operations;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.InjectorProvider;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable operation on the data model: execute, undo and redo each run one update in a
 * transaction of the data service.
 */
public abstract class AbstractDataUndoOperation extends AbstractOperation {

	private final IDataService fDataService;

	public AbstractDataUndoOperation() {
		this(InjectorProvider.getInstance(IDataService.class));
	}

	public AbstractDataUndoOperation(final IDataService dataService) {
		super(""); //$NON-NLS-1$
		fDataService = dataService;
	}

	@Override
	public abstract String getLabel();

	@Override
	public final IStatus execute(final IProgressMonitor monitor, final IAdaptable info) {
		fDataService.execute(getExecuteUpdate());
		return Status.OK_STATUS;
	}

	@Override
	public final IStatus redo(final IProgressMonitor monitor, final IAdaptable info) {
		fDataService.execute(getRedoUpdate());
		return Status.OK_STATUS;
	}

	@Override
	public final IStatus undo(final IProgressMonitor monitor, final IAdaptable info) {
		fDataService.execute(getUndoUpdate());
		return Status.OK_STATUS;
	}

	protected abstract IUpdate getExecuteUpdate();

	protected abstract IUpdate getRedoUpdate();

	protected abstract IUpdate getUndoUpdate();
}
