/*
 * Handles navigation link actions. Lookups go to the data service with the NavigationLinkAction
 * class. Removal marks the action deleted, then removes the navigation link it references through
 * the repo registry in the same transaction.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.form.model.action.navigationlink.INavigationLinkAction;
import ch.peldenia.paragraph.form.model.action.navigationlink.internal.NavigationLinkAction;

public class NavigationLinkActionRepo extends AbstractRepo<INavigationLinkAction> {
    private final IDataService fDataService;

    public NavigationLinkActionRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public INavigationLinkAction get(final int id) {
        return fDataService.get(NavigationLinkAction.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.model.action.navigationlink";
    }

    @Override
    public IUndoHandle remove(final IUpdateTransaction transaction, final INavigationLinkAction element) {
        element.changeState(transaction, IDataService.STATE_DELETED);

        final IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);

        // The link is handed to the registry as the object itself, not as a type id and id pair,
        // and the returned handle becomes the inner handle of the action's own undo handle.
        final IUndoHandle navigationLinkUndoHandle = registry.remove(transaction, element.getNavigationLink());

        // The anonymous subclass only overrides get, so id lookups for this handle go back through
        // this repository.
        return new UndoHandle<INavigationLinkAction>(element.getId(), navigationLinkUndoHandle) {
            @Override
            protected INavigationLinkAction get(int id) {
                return NavigationLinkActionRepo.this.get(id);
            }
        };
    }

    /**
     * Loads the action by id, then delegates to the element overload.
     */
    public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
        return remove(transaction, get(elementId));
    }

}
