/*
 * Enables or disables a paragraph through its proxy, with undo and redo. A single Changer
 * implementation is used for all three directions: it passes fVisible to changeEnabled and keeps
 * the returned value for the next run.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Toggles visibility of paragraph.
 */
public class ChangeParagraphVisibleOperation extends AbstractDataUndoOperation {

    private class Changer implements IUpdate {

        @Override
        public void run(final IUpdateTransaction transaction) {
            // The field carries the value for the next call, so execute, undo and redo must run in
            // turn on the same instance.
            fVisible = fProxy.changeEnabled(transaction, fVisible);
        }
    }

    private final IParagraphProxy fProxy;
    private boolean fVisible;

    /**
     * @param proxy
     *            paragraph proxy
     * @param visible
     *            new visible state
     */
    public ChangeParagraphVisibleOperation(final IParagraphProxy proxy, final boolean visible) {
        fProxy = proxy;
        fVisible = visible;
    }

    @Override
    public String getLabel() {
        return Messages.o39 + fProxy.getAnchorCaption();
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        return new Changer();
    }

    @Override
    protected IUpdate getRedoUpdate() {
        return new Changer();
    }

    @Override
    protected IUpdate getUndoUpdate() {
        return new Changer();
    }

}
