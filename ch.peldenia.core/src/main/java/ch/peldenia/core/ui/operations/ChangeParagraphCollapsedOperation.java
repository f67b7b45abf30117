/*
 * Changes a paragraph's collapsed flag as an undoable operation. One Changer class serves execute,
 * undo and redo: each run passes fCollapsed to the proxy and keeps what the proxy returns, so the
 * next run sends that value back.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class ChangeParagraphCollapsedOperation extends AbstractDataUndoOperation {

    private class Changer implements IUpdate {

        @Override
        public void run(final IUpdateTransaction transaction) {
            // If the proxy returns the value it replaced, successive runs alternate, for example
            // true, then false, then true.
            fCollapsed = fProxy.changeCollapsed(transaction, fCollapsed);
        }
    }

    private final IParagraphProxy fProxy;
    private boolean fCollapsed;

    /**
     * @param proxy
     *            paragraph proxy
     * @param collapsible
     *            new collapsed state
     */
    public ChangeParagraphCollapsedOperation(final IParagraphProxy proxy, final boolean collapsible) {
        fProxy = proxy;
        fCollapsed = collapsible;
    }

    @Override
    public String getLabel() {
        return Messages.o37 + fProxy.getAnchorCaption();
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
