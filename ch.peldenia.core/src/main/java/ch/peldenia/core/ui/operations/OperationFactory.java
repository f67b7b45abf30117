package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;

import org.eclipse.core.commands.operations.IUndoableOperation;

/**
 * Factory to generate operations to handle the models shown in the UI. 
 */
public final class OperationFactory {

    /**
     * @param parent
     *            the parent management element
     * @param offset
     *            offset of new paragraph
     * @return a generic paste operation aligns with a paragraph
     */
    public static IUndoableOperation createPasteParagraphOperation(final IPageContent parent, final int offset) {
        // The data service is taken from the injector when the operation is created.
        return new PasteParagraphOperation(InjectorProvider.getInstance(IDataService.class), parent, offset);
    }

    private static AddParagraphOperation createOperation(final IPageContent newParent, final int offset,
            final int index) {
        return null;
    }

    /**
     * Holds only static factory methods and cannot be instantiated.
     */
    private OperationFactory() {
    }

}
