package ch.peldenia.core.services.undo;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.ui.operations.IUndoContextManager;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;

/**
 * Hands out the undo contexts of the application and executes undoable operations in them. There
 * is one context per part and one per aggregate entity; all contexts live in the operation history
 * of the workbench, so its undo and redo handlers take the operations back.
 */
public interface IUndoService extends IUndoContextManager {

	/**
	 * @param aggregate
	 *            the root entity of an aggregate
	 * @return the undo context of this aggregate, the same on every call
	 */
	IUndoContext getContextForAggregate(IEntity aggregate);

	/**
	 * @param partId
	 *            id of a part
	 * @return the undo context of this part, the same on every call
	 */
	@Override
	IUndoContext getContextForPart(String partId);

	/**
	 * @return the context of operations that belong to no part and no aggregate
	 */
	IUndoContext getDefaultContext();

	/**
	 * Limits the number of operations kept for undo in the given context.
	 */
	@Override
	void setLimit(IUndoContext context);

	/**
	 * Adds the contexts to the operation and executes it through the operation history.
	 */
	void execute(IUndoableOperation operation, IUndoContext... contexts);
}
