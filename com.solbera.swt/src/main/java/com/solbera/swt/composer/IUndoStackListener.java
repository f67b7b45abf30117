package com.solbera.swt.composer;

/**
 * A listener that is notified when undo/redo stack is changed.
 *
 */
public interface IUndoStackListener {

    /**
     * A HyperComposer widget is notified when undo stack is changed.
     *
     * @param source
     *            a transaction manager (a hyper composer)
     */
    public void undoStackChanged(ITransactionManager source);

    /**
     * A HyperComposer widget is notified when redo stack is changed.
     *
     * @param source
     *            a transaction manager (a hyper composer)
     */
    public void redoStackChanged(ITransactionManager source);
}
