package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.IEntity;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * Service that manages {@link IUndoContext} instances, one per part and one
 * per aggregate.
 */
public interface IUndoContextManager {

	/**
	 * @param partId
	 *            id of part to operate
	 * @return the undo context for this part
	 */
	IUndoContext getContextForPart(final String partId);

	/**
	 * Removes any existing {@link IUndoContext}s.
	 */
	void clear();


    /**
     * @param aggregate
     *            aggregate entity
     * @return the undo context for this aggregate
     */
    IUndoContext getContextForAggregateId(final IEntity aggregate);

    /**
     * set the position where to limit undos
     * 
     * @param context
     *            the new context to limit undo operations
     */
    void setLimit(IUndoContext context);

}
