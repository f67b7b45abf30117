package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;

/**
 * A Operation to move a paragraph inside a content
 */
public class MoveParagraphOperation extends AbstractDataUndoOperation {

    private final IPageContent fContent;
    private final IParagraphProxy fParagraph;

    /**
     * The same Update serves execute, redo and undo.
     */
    private final class Update implements IUpdate {

        @Override
        public void run(final IUpdateTransaction transaction) {
            // The result of moveParagraph is kept as the next target index. Undo returns the
            // paragraph to its place only if this is the index it was moved from.
            fNewIndex = fContent.moveParagraph(transaction, fParagraph, fNewIndex);
        }
    }

    private int fNewIndex;

    /**
     * Creates the operation
     * 
     * @param pageContent
     *            the PageContent to operate on
     * @param paragraph
     *            the Paragraph to move
     * @param newIndex
     *            the new Index that the paragraph will be moved to
     */
    public MoveParagraphOperation(final IPageContent pageContent, final IParagraphProxy paragraph, final int newIndex) {
        super(InjectorProvider.getInstance(IDataService.class));
        fContent = pageContent;
        fParagraph = paragraph;
        // The index is taken as the target of the first run. After that it holds whatever
        // moveParagraph last returned.
        fNewIndex = newIndex;
    }

    @Override
    public String getLabel() {
        return Messages.o0 + fParagraph.getUndoLabel();
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        return new Update();
    }

    @Override
    protected IUpdate getRedoUpdate() {
        return new Update();
    }

    @Override
    protected IUpdate getUndoUpdate() {
        return new Update();
    }

}
