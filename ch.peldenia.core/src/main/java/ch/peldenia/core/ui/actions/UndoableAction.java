package ch.peldenia.core.ui.actions;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;

/**
 * An action that changes the model through undoable operations. The operations are executed by
 * the undo service in the undo context of the bound part, so that undo and redo of that part take
 * them back.
 * 
 * @param <T>
 *            the type of part the action works on
 */
public abstract class UndoableAction<T extends IModifiablePeldeniaPart> extends AbstractPeldeniaAction<T> {

	public UndoableAction() {
		super();
	}

	public UndoableAction(final String text, final int style) {
		super(text, style);
	}

	/**
	 * @return the undo context the operations of this action are recorded in
	 */
	public IUndoContext getUndoContext() {
		return getContext().getUndoContext();
	}

	protected final void executeOperation(final IUndoableOperation operation) {
		InjectorProvider.getInstance(IUndoService.class).execute(operation, getUndoContext());
	}

	protected final IDataService getDataService() {
		return InjectorProvider.getInstance(IDataService.class);
	}
}
