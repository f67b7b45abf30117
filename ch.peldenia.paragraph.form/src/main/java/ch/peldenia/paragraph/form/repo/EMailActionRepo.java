/*
 * Handles e-mail actions. A lookup by id goes to the data service with the EMailAction class.
 * Removal marks the action deleted, then removes its navigation link through the repo registry
 * inside the same transaction, and returns an undo handle built from the action's id and the
 * link's undo handle.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.form.model.action.email.IEMailAction;
import ch.peldenia.paragraph.form.model.action.email.internal.EMailAction;

public class EMailActionRepo extends AbstractRepo<IEMailAction> {
    private final IDataService fDataService;

    public EMailActionRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IEMailAction get(final int id) {
        return fDataService.get(EMailAction.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.action.email";
    }

    @Override
    public IUndoHandle remove(final IUpdateTransaction transaction, final IEMailAction element) {
        element.changeState(transaction, IDataService.STATE_DELETED);

        final IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);

        final IUndoHandle navigationLinkUndoHandle = registry.remove(transaction, element.getNavigationLink());

        // The anonymous subclass only supplies get, routing id lookups for this handle back to
        // this repository.
        return new UndoHandle<IEMailAction>(element.getId(), navigationLinkUndoHandle) {
            @Override
            protected IEMailAction get(int id) {
                return EMailActionRepo.this.get(id);
            }
        };
    }

    /**
     * Convenience overload that loads the action by id first and passes whatever get returns to
     * the element overload.
     */
    public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
        return remove(transaction, get(elementId));
    }

}
