/*
 * Records that a page content or paragraph proxy was copied during export or import, so that
 * references to the original can later point to the copy.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;

public interface IExportImportTransaction {

    void copyLinkTarget(INavigationPageContent originalContent,
            INavigationPageContent expimpContent);

    void copyLinkTarget(IParagraphProxy proxy, IParagraphProxy expimpProxy);

}
