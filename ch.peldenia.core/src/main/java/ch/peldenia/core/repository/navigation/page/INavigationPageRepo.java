/*
 * Repository contract for navigation pages. It adds a list of alive pages and lookups for the
 * single access, search, root and shortcut pages.
 */
package ch.peldenia.core.repository.navigation.page;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.repository.IRepository;

import java.util.Collection;

public interface INavigationPageRepo extends IRepository<INavigationPage> {

    Collection<INavigationPage> getAllAliveNavigationPages();

    INavigationPage getAccessPage();

    INavigationPage getSearchPage();

    INavigationPage getRootPage();

    INavigationPage getShortcuts();

}
