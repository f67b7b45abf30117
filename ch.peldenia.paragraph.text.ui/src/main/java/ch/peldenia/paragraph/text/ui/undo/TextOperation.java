/*
 * Workbench undoable operation whose execute step does nothing, while its undo and redo steps
 * delegate to the handler given to it.
 */
package ch.peldenia.paragraph.text.ui.undo;

import ch.peldenia.util.eclipse.operations.AbstractUndoOperation;

public class TextOperation extends AbstractUndoOperation {

    private final IUndoRedoHandler fHandler;
    
    public TextOperation(String label, IUndoRedoHandler handler) {
        super(label);
        fHandler = handler;
    }

    /**
     * Empty because executing the operation only records it in the history.
     */
    protected void performExecute() {
    }
    
    protected void performRedo() {
        fHandler.redo();
    }
    
    protected void performUndo() {
        fHandler.undo();
    }
    
}
