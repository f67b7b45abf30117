/*
 * Mirrors changes on the composer's undo stack as operations in the workbench operation history,
 * so that workbench Undo and Redo reach the composer through the handler. Each undo stack change
 * creates a TextOperation and executes it in the history. The operation gets the pending label or
 * a default message, and it is tagged with the given undo context. aboutToExecuteUndo must be
 * called before an undo the composer performs itself. The matching stack change is then swallowed
 * instead of being recorded again. removeLastOperation takes the most recently recorded operation
 * back out of the history.
 */
package ch.peldenia.paragraph.text.ui.undo;

import ch.peldenia.paragraph.text.ui.nls.Messages;

import com.solbera.swt.composer.ITransactionManager;
import com.solbera.swt.composer.IUndoStackListener;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.ui.PlatformUI;

public class EclipseUndoOperationProvider implements IUndoStackListener {
    
    private final IUndoContext fContext;
    
    private final IUndoRedoHandler fHandler;
    
    /**
     * Count of stack changes still expected from undos that aboutToExecuteUndo announced. Each
     * pending count makes one undoStackChanged call return without recording.
     */
    private int fAboutToExecuteUndo;
    
    /**
     * Label for the next recorded operation only; undoOperationExecute clears it after use.
     */
    private String fOperationLabel;
    
    /**
     * Most recently recorded operation, kept so removeLastOperation can find it in the history.
     */
    private TextOperation fLastOperation;

    public EclipseUndoOperationProvider(IUndoContext context, IUndoRedoHandler handler) {
        fContext = context;
        fHandler = handler;
    }
    
    public void aboutToExecuteUndo() {
        fAboutToExecuteUndo += 1;
    }
    
    public void pendingOperationLabel(String operationLabel) {
        fOperationLabel = operationLabel;
    }
    
    public void redoStackChanged(ITransactionManager manager) {
    }
    
    /**
     * Removes the last recorded operation from the workbench operation history.
     */
    public void removeLastOperation() {
        if (fLastOperation == null) {
            return;
        }
        // Replacing the operation with an empty array removes it from the history without running
        // its undo.
        getUndoHistory().replaceOperation(fLastOperation, new IUndoableOperation[0]);
    }
    
    public void undoStackChanged(ITransactionManager manager) {
        // A change caused by an announced undo consumes one count and is not recorded, so undoing
        // does not push a new entry.
        if (fAboutToExecuteUndo > 0) {
            fAboutToExecuteUndo -= 1;
            return;
        }
        undoOperationExecute(manager);
    }
    
    private IOperationHistory getUndoHistory() {
        IOperationHistory operationHistory = 
            PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
        return operationHistory;
    }

    private void undoOperationExecute(ITransactionManager manager) {
        IOperationHistory operationHistory = getUndoHistory();
        String operationLabel = fOperationLabel == null ? 
                Messages.txt_ui92 : fOperationLabel;
        fLastOperation = new TextOperation(operationLabel, fHandler);
        fLastOperation.addContext(fContext);
        // Cleared so that a later change without a new label falls back to the default message.
        fOperationLabel = null;
        try {
            operationHistory.execute(fLastOperation, null, null);
        }
        catch (ExecutionException e) {
            // The checked exception from the history is rethrown unchecked because the listener
            // methods declare none.
            throw new RuntimeException(e);
        }
    }

}
