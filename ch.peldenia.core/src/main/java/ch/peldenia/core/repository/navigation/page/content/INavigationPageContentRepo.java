/*
 * Declares the repository contract for navigation page content, adding a query for entries in the
 * live state.
 */
package ch.peldenia.core.repository.navigation.page.content;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface INavigationPageContentRepo extends IRepository<INavigationPageContent> {
	public abstract List<INavigationPageContent> getAllLive();
}
