/*
 * Groups several data operations so that they execute, redo and undo as one. Children are added
 * with add. Each getXUpdate call asks every child for its matching IUpdate, collects the updates
 * in the order the order flag selects, and wraps the list in one IUpdate that runs them one after
 * another in the same transaction. The label is the child's own label when there is exactly one
 * child, and otherwise the label given to the constructor.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.util.collection.InnerIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation that combines multiple {@link AbstractDataUndoOperation}s
 * into a single compound operation.
 */
public class CompoundDataOperation extends AbstractDataUndoOperation {
    /**
     * Holds the children in insertion order; the list only grows.
     */
    private final List<AbstractDataUndoOperation> fOperations = new ArrayList<AbstractDataUndoOperation>();
    private final String fLabel;
    /**
     * This flag is passed to InnerIterator for execute and redo. fExecuteUndoReverse is passed for
     * undo, so undo can walk the children in a different order than execute.
     */
    private final boolean fExecuteReverse;
    private final boolean fExecuteUndoReverse;

    /**
     * @param label
     *            label of this operation
     */
    public CompoundDataOperation(final String label) {
        // Both order flags are false.
        this(label, false, false);
    }

    /**
     * @param label
     *            label of this operation
     */
    public CompoundDataOperation(final String label, final boolean executeReverse, final boolean undoRevers) {
        super(InjectorProvider.getInstance(IDataService.class));
        fLabel = label;
        fExecuteReverse = executeReverse;
        fExecuteUndoReverse = undoRevers;
    }

    /**
     * @param operation
     *            operation to add
     */
    public void add(final AbstractDataUndoOperation operation) {
        // Null is rejected, so every collected update comes from a real child.
        if (operation == null) {
            throw new IllegalArgumentException("DesignTextDialogOperation is null");
        }
        fOperations.add(operation);
    }

    @Override
    public String getLabel() {
        if (fOperations.size() == 1) {
            return fOperations.get(0).getLabel();
        }
        return fLabel;
    }

    /**
     * @return true if no operations has been added yet
     */
    public boolean isEmpty() {
        return fOperations.isEmpty();
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        final List<IUpdate> result = new ArrayList<IUpdate>();
        // The child updates are requested while the runner is built, not when it later runs.
        new InnerIterator<AbstractDataUndoOperation, List<IUpdate>>(fOperations, fExecuteReverse ? true : false) {
            @Override
            protected boolean handle(final AbstractDataUndoOperation element) {
                result.add(element.getExecuteUpdate());
                return true;
            }
        };
        return createUpdateRunner(result);
    }

    @Override
    protected IUpdate getRedoUpdate() {
        final List<IUpdate> result = new ArrayList<IUpdate>();
        new InnerIterator<AbstractDataUndoOperation, List<IUpdate>>(fOperations, fExecuteReverse ? true : false) {
            @Override
            protected boolean handle(final AbstractDataUndoOperation element) {
                result.add(element.getRedoUpdate());
                return true;
            }
        };
        return createUpdateRunner(result);
    }

    @Override
    protected IUpdate getUndoUpdate() {
        final List<IUpdate> result = new ArrayList<IUpdate>();
        // The undo order is chosen by its own flag, separate from the execute and redo order.
        new InnerIterator<AbstractDataUndoOperation, List<IUpdate>>(fOperations, fExecuteUndoReverse ? true : false) {
            @Override
            protected boolean handle(final AbstractDataUndoOperation element) {
                result.add(element.getUndoUpdate());
                return true;
            }
        };
        return createUpdateRunner(result);
    }

    /**
     * Runs the collected updates in list order with the shared transaction; an empty list gives an
     * update that does nothing.
     */
    private IUpdate createUpdateRunner(final List<IUpdate> result) {
        return new IUpdate() {

            @Override
            public void run(final IUpdateTransaction transaction) {
                for (final IUpdate update : result) {
                    update.run(transaction);
                }
            }
        };
    }

}
