/*
 * Stores, queries and removes navigation pages through the injected data service. The special-page
 * lookups build HQL with the literal state 7 and the PageType ordinal. getAccessPage and
 * getSearchPage use selectByPageType, while getRootPage and getShortcuts also require the page to
 * have no parent. Each lookup returns null when nothing matches and throws IllegalStateException
 * when more than one page matches. Removal cascades through the repo registry to the page's
 * contents, navigation elements and tag references, and returns one compound undo handle.
 */
package ch.peldenia.core.repository.navigation.page;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementHandler;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.internal.NavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.List;

public class NavigationPageRepo extends AbstractRepo<INavigationPage> implements INavigationPageRepo {

    private final IDataService fDataService;
    private final IRepoRegistry fRepoRegistry;

    @Inject
    public NavigationPageRepo(final IDataService dataService, final IRepoRegistry repoRegistry) {
        fDataService = dataService;
        fRepoRegistry = repoRegistry;
    }

    @Override
    public void dispose() {
    }

    @Override
    public INavigationPage get(final int id) {
        return fDataService.get(NavigationPage.class, id);
    }

    @Override
    public INavigationPage getAccessPage() {
        // Any page of the access type counts, whatever its parent. If two match, the call throws
        // rather than picking one.
        final List<Object> select = selectByPageType(PageType.access);

        if (select.size() > 1) {

            throw new IllegalStateException("There are too many access pages");
        }

        if (select.isEmpty()) {
            return null;
        }
        return (INavigationPage) select.get(0);
    }

    @Override
    public Collection<INavigationPage> getAllAliveNavigationPages() {
        // The entity name is taken from the class's simple name, so renaming NavigationPage
        // changes the query to match.
        final String hql = "from " + NavigationPage.class.getSimpleName() + " where state=7";
        return fDataService.select(hql);
    }

    @Override
    public INavigationPage getRootPage() {
        // Only pages without a parent are considered, so a main-type page nested under another
        // page is not found here.
        final List<INavigationPage> pages = getRootPage(PageType.mainPage);

        if (pages.isEmpty()) {
            return null;
        }
        if (pages.size() != 1) {
            throw new IllegalStateException("too many root pages: " + pages);
        }
        return pages.get(0);
    }

    @Override
    public INavigationPage getSearchPage() {
        final List<Object> select = selectByPageType(PageType.search);

        if (select.size() > 1) {
            throw new IllegalStateException("There are too many searchpages");
        }

        if (select.isEmpty()) {
            return null;
        }
        return (INavigationPage) select.get(0);
    }

    @Override
    public INavigationPage getShortcuts() {
        // Uses the same parentless query as the root page, so only a top-level shortcut page is
        // found. If there are two, the call throws.
        final List<INavigationPage> pages = getRootPage(PageType.shortcutPage);

        if (pages.isEmpty()) {
            return null;
        }
        if (pages.size() != 1) {
            throw new IllegalStateException("too many root shortcuts: " + pages);
        }
        return pages.get(0);
    }

    @Override
    public String getTypeId() {
        return "NavigationPage";
    }

    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, INavigationPage page) {
        // The page is marked deleted first, and all dependent removals then run in the same
        // transaction.
        page.changeState(transaction, IDataService.STATE_DELETED);

        // Collects one undo handle per removed dependent so that the page's undo can restore all
        // of them together.
        final CompoundUndoHandle compound = new CompoundUndoHandle();

        for (final INavigationPageContent pageContent : page.getContents()) {
            compound.add(fRepoRegistry.remove(transaction, pageContent));
        }

        // Each navigation element the page reports is removed through the registry, which routes
        // it to the repository for its type.
        page.foreachNavigationElement(new INavigationElementHandler() {

            @Override
            public void handleElement(IAbstractNavigationElement element) {
                compound.add(fRepoRegistry.remove(transaction, element));
            }

        });

        for (ITagReference reference : page.getReferencedTags()) {
            compound.add(fRepoRegistry.remove(transaction, reference));
        }

        // The outer handle is keyed by the page id, and its get reloads the page through this
        // repository when undoing.
        return new UndoHandle<INavigationPage>(page.getId(), compound) {

            @Override
            protected INavigationPage get(int id) {
                return NavigationPageRepo.this.get(id);
            }

        };
    }

    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
        // Loads the page by id first, because the element overload reads its contents, elements
        // and tags.
        return remove(transaction, get(elementId));
    }

    @Override
    public void save(IUpdateTransaction transaction, INavigationPage element) {
        transaction.save(element);
    }

    /**
     * Matches alive pages with parentRef 0 or null and the given type. The type is compared by
     * ordinal, so reordering the PageType constants changes which stored pages match.
     */
    private List<INavigationPage> getRootPage(final PageType pageType) {
        final StringBuilder hql = new StringBuilder("from ").append(NavigationPage.class.getSimpleName())
                .append(" where (parentRef = 0 OR parentRef = null) AND state = 7")
                .append(" AND ").append("pageType=").append(pageType.ordinal());
        return fDataService.select(hql.toString());
    }

    /**
     * Filters only by state 7 and type ordinal, with no parent condition. Its callers cast the
     * untyped result elements to INavigationPage.
     */
    private List<Object> selectByPageType(PageType pageType) {
        final StringBuilder hql = new StringBuilder("from ").append(NavigationPage.class.getSimpleName())
                .append(" where state = 7").append(" AND ").append("pageType = ")
                .append(pageType.ordinal());
        return fDataService.select(hql.toString());
    }

}
