/*
 * Gathers dialog edits into one compound operation and runs them together on commit. add accepts
 * only IDialogOperation changes, drops those that report no effect, and clears the nop flag once a
 * real change is queued. commit does nothing while the flag is set; otherwise it wraps execution
 * in the listener's begin and end, sets the undo label and then resets.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.properties.operation.CompoundOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.properties.dsl.IChangeable;
import ch.peldenia.properties.dsl.ICommitListener;
import ch.peldenia.properties.dsl.ICommitableChangeCollector;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * Default change collector for peldenia.
 */
public class PeldeniaChangeCollector implements ICommitableChangeCollector {

    private CompoundOperation fOperation;
    /**
     * Stays true until add queues an operation whose isNop is false, so a dialog where only
     * unchanged values were added commits nothing.
     */
    private boolean fNop = true;

    public PeldeniaChangeCollector() {
        fOperation = new CompoundOperation(
                InjectorProvider.getInstance(IDataService.class));
    }

    @Override
    public void add(final IChangeable changeable) {
        if (!(changeable instanceof IDialogOperation)) {
            throw new IllegalArgumentException(
                    "can not handle a Change which is not a IDialogOperation. "
                            + changeable);
        }
        final IDialogOperation operation = (IDialogOperation) changeable;
        if (operation.isNop()) {
            return;
        }
        fOperation.add(operation);
        fNop = false;
    }

    @Override
    public void commit(final ICommitListener commitListener,
            final String undoLabel, final IUndoContext... undoContexts) {

        if (fNop) {
            return;
        }
        commitListener.begin();
        PeldeniaWorkbench.executeOperation(fOperation, undoContexts);
        commitListener.end();
        fOperation.setLabel(undoLabel);
        // A fresh compound operation and a true flag mean a later commit never re-runs operations
        // that were already executed.
        resetCollector();
    }

    private void resetCollector() {
        fNop = true;
        fOperation = new CompoundOperation(
                InjectorProvider.getInstance(IDataService.class));
    }

}
