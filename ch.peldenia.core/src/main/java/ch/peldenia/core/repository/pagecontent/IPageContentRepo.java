/*
 * Declares the repository contract for page content with no extra members.
 */
package ch.peldenia.core.repository.pagecontent;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.repository.IRepository;

public interface IPageContentRepo extends IRepository<IPageContent> {

}
