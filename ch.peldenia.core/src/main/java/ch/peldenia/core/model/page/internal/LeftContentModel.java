/*
 * Left-area content model. Apply writes the enabled flag and then the inherit flag into the page's
 * left content settings within the transaction. GetCopy returns a separate model with the same
 * flags.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class LeftContentModel extends ContentModel {

    public LeftContentModel(boolean contentEnabled, boolean inheritContent) {
        super(contentEnabled, inheritContent);
    }

    public void apply(IUpdateTransaction trx, IPage page) {
        page.changeLeftContentEnabled(trx, isContentEnabled());
        page.changeInheritLeftContent(trx, isInheritContent());
    }

    public IContentModel getCopy() {
        return new LeftContentModel(isContentEnabled(), isInheritContent());
    }
}
