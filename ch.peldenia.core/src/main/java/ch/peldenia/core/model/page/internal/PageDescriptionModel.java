/*
 * Buffers a page's description text and its manual-mode flag for editing, both read from the page
 * at construction. Applying always stores the manual flag. It writes the text only when manual
 * mode is on, and otherwise leaves the stored description unchanged. GetCopy reads the page again,
 * so the copy reflects the page's stored values and not edits in this buffer that have not been
 * applied.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.properties.desc.ResponsiveTextBuffer;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class PageDescriptionModel extends ResponsiveTextBuffer {

    private final IPage fPage;

    public PageDescriptionModel(String label, IPage page) {
        super(label, page.isManualGenerateDescription(), page.getPageDescription());
        this.fPage = page;
    }

    @Override
    public void applyChanges(IUpdateTransaction trx) {
        fPage.changeManualGenerateDescription(trx, isManualActive());
        if (isManualActive()) {
            fPage.changeDescription(trx, getText());
        }
    }

    @Override
    public PageDescriptionModel getCopy() {
        return new PageDescriptionModel(getLabel(), fPage);
    }

}
