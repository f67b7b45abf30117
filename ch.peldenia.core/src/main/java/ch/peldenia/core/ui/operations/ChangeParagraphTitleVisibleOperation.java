/*
 * Shows or hides a paragraph's title as an undoable operation. Execute, undo and redo each build
 * the same Changer, which sends fNewValue to the proxy and stores the returned value for the
 * following run.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Toggles visibility of paragraph's title.
 */
public class ChangeParagraphTitleVisibleOperation extends AbstractDataUndoOperation {

    private class Changer implements IUpdate {

        @Override
        public void run(final IUpdateTransaction transaction) {
            // When the proxy returns the previous setting, undo puts that setting back, and redo
            // applies the new one again.
            fNewValue = fProxy.changeTitleVisible(transaction, fNewValue);
        }
    }

    private final IParagraphProxy fProxy;
    private boolean fNewValue;

    /**
     * @param proxy
     *            paragraph proxy
     * @param newValue
     *            new value for showTitle
     */
    public ChangeParagraphTitleVisibleOperation(final IParagraphProxy proxy, final boolean newValue) {
        fProxy = proxy;
        fNewValue = newValue;
    }

    @Override
    public String getLabel() {
        return "Absatztitel anzeigen " + fProxy.getAnchorCaption();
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
