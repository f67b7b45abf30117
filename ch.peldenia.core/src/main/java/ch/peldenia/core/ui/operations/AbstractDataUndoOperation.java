package ch.peldenia.core.ui.operations;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.InjectorProvider;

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
		fDataService = dataService;
	}

	@Override
	protected final void execute() {
		fDataService.execute(getExecuteUpdate());
	}

	@Override
	protected final void redo() {
		fDataService.execute(getRedoUpdate());
	}

	@Override
	protected final void undo() {
		fDataService.execute(getUndoUpdate());
	}

	protected abstract IUpdate getExecuteUpdate();

	protected abstract IUpdate getRedoUpdate();

	protected abstract IUpdate getUndoUpdate();
}
