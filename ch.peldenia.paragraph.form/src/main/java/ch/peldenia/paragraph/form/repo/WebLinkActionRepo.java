/*
 * Handles web link actions. Lookups go to the data service with the WebLinkAction class. Removal
 * marks the action deleted and then removes its web link through the repo registry within the same
 * transaction.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.form.model.action.weblink.IWebLinkAction;
import ch.peldenia.paragraph.form.model.action.weblink.internal.WebLinkAction;

public class WebLinkActionRepo extends AbstractRepo<IWebLinkAction> {
    private final IDataService fDataService;

    public WebLinkActionRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IWebLinkAction get(final int id) {
        return fDataService.get(WebLinkAction.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.model.action.weblink";
    }

    /**
     * Resolves the id with get before delegating, so removal by id and removal by element follow
     * the same path.
     */
    public IUndoHandle remove(final IUpdateTransaction transaction, final int elementId) {
        return this.remove(transaction, get(elementId));
    }

    @Override
    public IUndoHandle remove(final IUpdateTransaction transaction, final IWebLinkAction element) {
        element.changeState(transaction, IDataService.STATE_DELETED);

        final IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);

        // The web link is handed to the registry as an object, and its undo handle becomes the
        // inner handle of the action's own handle.
        final IUndoHandle navigationLinkUndoHandle = registry.remove(transaction, element.getWebLink());

        // The anonymous subclass only overrides get, routing id lookups back to this repository.
        return new UndoHandle<IWebLinkAction>(element.getId(), navigationLinkUndoHandle) {

            @Override
            protected IWebLinkAction get(final int id) {
                return WebLinkActionRepo.this.get(id);
            }
        };

    }

}
