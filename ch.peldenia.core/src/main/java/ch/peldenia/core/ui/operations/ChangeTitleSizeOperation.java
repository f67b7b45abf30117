package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.TitleSize;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;

/**
 * Changes the size of a ParagraphTitle
 */
public class ChangeTitleSizeOperation extends AbstractDataUndoOperation {

    /**
     * One Changer is used for execute, redo and undo.
     */
    private class Changer implements IUpdate {

        @Override
        public void run(final IUpdateTransaction transaction) {
            // fSize takes the size returned by changeTitleSize, which becomes the target of the
            // next run.
            fSize = fProxy.changeTitleSize(transaction, fSize);
        }
    }

    private final IParagraphProxy fProxy;
    private TitleSize fSize;
    private final TitleSize fNewSize;

    /**
     * Creates a ChangeTitleSizeOperation
     * 
     * @param size
     *            The new size of the ParagraphTitle
     * @param proxy
     *            Paragraph proxy in which the ParagraphTitle will be changed
     */
    public ChangeTitleSizeOperation(final TitleSize size, final IParagraphProxy proxy) {
        super(InjectorProvider.getInstance(IDataService.class));
        fSize = size;
        fNewSize = size;
        fProxy = proxy;
    }

    @Override
    public String getLabel() {
        // fSize is swapped on every run, so the label uses the size given at construction.
        return Messages.o26 + fNewSize.getLabel();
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
