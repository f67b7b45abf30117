/*
 * Turns a navigation page from a main page into a detail page as an undoable data operation, and
 * turns it back on undo. Execute switches the page type, records the content's file name and both
 * manual flags, then overwrites them with detail-page values. Redo repeats the switch and the
 * overwrite without recording anything. Undo restores the main-page type and the recorded values.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * undoable operations for changing type from mainpage to detailpage
 */
public class ChangeMainInDetailPageOperation extends AbstractDataUndoOperation {

    /**
     * Filled only by the first execute, before changeDetailPageData overwrites them; redo leaves
     * them as they are for undo to use.
     */
    protected String fOldFileName;
    protected boolean fOldIsDirManual;
    protected boolean fOldIsFileNameManual;
    private final INavigationPage fPage;

    public ChangeMainInDetailPageOperation(final INavigationPage element) {
        fPage = element;
    }

    @Override
    public String getLabel() {
        return Messages.d179;
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        return new IUpdate() {

            @Override
            public void run(final IUpdateTransaction transaction) {
                // The type changes first, so the old values are read from the content after the
                // switch but before its file data is rewritten.
                fPage.changePageType(transaction, PageType.detailPage);
                final INavigationPageContent content = NavigationHelpers.getContent(fPage);
                fOldFileName = content.getFileNameWithExtension();
                fOldIsDirManual = content.isManualDirName();
                fOldIsFileNameManual = content.isManualFileName();
                changeDetailPageData(transaction, content);
            }
        };
    }

    @Override
    protected IUpdate getRedoUpdate() {
        return new IUpdate() {

            @Override
            public void run(final IUpdateTransaction transaction) {
                fPage.changePageType(transaction, PageType.detailPage);
                final INavigationPageContent content = NavigationHelpers.getContent(fPage);
                // Nothing is recorded here, so the values from the first execute stay in place for
                // the next undo.
                changeDetailPageData(transaction, content);
            }
        };
    }

    @Override
    protected IUpdate getUndoUpdate() {
        return new IUpdate() {

            @Override
            public void run(final IUpdateTransaction transaction) {
                fPage.changePageType(transaction, PageType.mainPage);
                final INavigationPageContent content = NavigationHelpers.getContent(fPage);
                // Execute records no earlier navigation flag, so undo sets it to true.
                content.changeShowInNavigation(transaction, true);
                content.changeManualFileName(transaction, fOldIsFileNameManual);
                content.changeManualDirName(transaction, fOldIsDirManual);
                content.changeFileName(transaction, fOldFileName);
            }
        };
    }

    /**
     * Writes the detail-page file settings: hidden from navigation, manual file name, automatic
     * directory name, and the page id as file name; for example, id 42 gives the file name "42".
     */
    private void changeDetailPageData(final IUpdateTransaction transaction, final INavigationPageContent content) {
        content.changeShowInNavigation(transaction, false);
        content.changeManualFileName(transaction, true);
        content.changeManualDirName(transaction, false);
        content.changeFileName(transaction, Integer.toString(fPage.getId()));
    }
}
