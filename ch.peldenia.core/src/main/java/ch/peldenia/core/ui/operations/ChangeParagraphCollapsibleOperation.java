/*
 * Changes whether a paragraph can be collapsed, with undo and redo. Every direction uses a fresh
 * Changer, which hands the stored flag to the proxy and replaces it with the proxy's result, so
 * each run feeds the next.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class ChangeParagraphCollapsibleOperation extends AbstractDataUndoOperation {

    private class Changer implements IUpdate {

        @Override
        public void run(final IUpdateTransaction transaction) {
            // The stored value is overwritten on each run; the flag given to the constructor is
            // used only by the first execute.
            fCollapsible = fProxy.changeCollapsible(transaction, fCollapsible);
        }
    }

    private final IParagraphProxy fProxy;
    private boolean fCollapsible;

    /**
     * @param proxy
     *            paragraph proxy
     * @param collapsible
     *            new collapsible state
     */
    public ChangeParagraphCollapsibleOperation(final IParagraphProxy proxy, final boolean collapsible) {
        fProxy = proxy;
        fCollapsible = collapsible;
    }

    @Override
    public String getLabel() {
        return Messages.o38 + fProxy.getAnchorCaption();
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
