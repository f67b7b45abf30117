package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.ui.actions.outline.IParagraphProvider;

/**
 * Shared context objects between commands and operations.
 */
public interface IAddParagraphOperationContext {

    /**
     * @return user interface provider to find existing or create new user
     *         interface elements
     */
    IParagraphProvider getProvider();

    /**
     * @return the page content to operate
     */
    IPageContent getContent();

    /**
     * @return the index where to add the new paragraph
     */
    int getInitialAddPosition();

    /**
     * get the data service
     * 
     * @return the data service
     */
    IDataService getDataService();
}
