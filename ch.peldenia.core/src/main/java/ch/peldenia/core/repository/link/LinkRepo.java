/*
 * Stores, queries and removes link proxies through the injected data service. Reads use HQL
 * selections built by the two nested specification classes or by plain strings. Removal marks the
 * link deleted, removes its entity resolver through the repo registry, and returns one undo handle
 * that restores both. save without a transaction opens its own update and delegates to the
 * transactional overload.
 */
package ch.peldenia.core.repository.link;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.internal.LinkProxy;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.data.select.SelectSpecification;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.List;

import org.hibernate.Query;

public class LinkRepo extends AbstractRepo<ILinkProxy> implements ILinkRepo {

    /**
     * Used only in remove, to delete the link's entity resolver through whichever repository owns
     * it.
     */
    private final IRepoRegistry fRepoRegistry;

    private final IDataService fDataService;

    /**
     * Selects link proxies in every state, deleted ones included, unlike SelectAllAlive used by
     * selectAllLinks' alive counterpart.
     */
    private static class SelectAllLinks extends SelectSpecification {

        @Override
        public String getAsHQL() {
            return "from LinkProxy";
        }

    }

    /**
     * Selects links with the literal state 7 whose parent matches a type id and an entity id. Both
     * values are written straight into the HQL text: ("Page", 5) gives "from LinkProxy where
     * state=7 and parentTypeId= 'Page' and parentRef=5".
     */
    private static class SelectLinksForParent implements ISelectSpecification {

        private final String fTypeId;
        private final int fId;

        SelectLinksForParent(String typeId, int id) {
            fTypeId = typeId;
            fId = id;
        }

        @Override
        public String getAsHQL() {
            return "from LinkProxy where state=7"
                    + " and parentTypeId= '"
                    + fTypeId
                    + "' and parentRef=" + fId;
        }

        /**
         * Nothing to bind, because getAsHQL already contains the values inline.
         */
        @Override
        public void postQuerybuild(Query query) {
            // No parameters needed
        }
    }

    @Inject
    public LinkRepo(final IDataService dataService,
            final IRepoRegistry repoRegistry) {
        fDataService = dataService;
        fRepoRegistry = repoRegistry;
    }

    @Override
    public void dispose() {
        // Do nothing
    }

    @Override
    public ILinkProxy get(final int id) {
        return fDataService.get(LinkProxy.class, id);
    }

    @Override
    public List<ILinkProxy> getByParentTypeId(String typeId) {
        // Unlike getLinksForParent, this query has no state condition, so deleted links are
        // returned too.
        String hql = "from LinkProxy where parentTypeId='" + typeId + "'";
        return fDataService.select(hql);
    }

    @Override
    public List<ILinkProxy> getLinksForParent(IPureEntity parent) {
        // The parent must be non-null, since its type id and id are read directly.
        return getLinksForParent(parent.getTypeId(), parent.getId());
    }

    @Override
    public List<ILinkProxy> getLinksForParent(String typeId, int id) {
        return fDataService
                .select(new SelectLinksForParent(typeId, id));
    }

    @Override
    public String getTypeId() {
        return "Link";
    }

    @Override
    public IUndoHandle remove(final IUpdateTransaction transaction,
            ILinkProxy element) {
        // The state change and the resolver removal both run in the caller's transaction, so they
        // commit or roll back together.
        element.changeState(transaction, IDataService.STATE_DELETED);
        // The handle is keyed by the link's id and wraps the registry's handle for the resolver;
        // its get reloads the link through this repository when the undo runs.
        return new UndoHandle<ILinkProxy>(element.getId(), fRepoRegistry.remove(
                transaction, element.getEntityResolver())) {

            @Override
            protected ILinkProxy get(int id) {
                return LinkRepo.this.get(id);
            }

        };
    }

    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
        // Loads the link by id before removal; the element overload calls changeState on it
        // directly.
        return remove(transaction, get(elementId));
    }

    @Override
    public void save(final ILinkProxy link) {
        // Runs the save inside an update that the data service executes, for callers that hold no
        // transaction of their own.
        fDataService.execute(new IUpdate() {

            @Override
            public void run(IUpdateTransaction transaction) {
                LinkRepo.this.save(transaction, link);
            }
        });
    }

    @Override
    public void save(final IUpdateTransaction transaction, ILinkProxy element) {
        transaction.save(element);
    }

    @Override
    public List<ILinkProxy> selectAllAliveLinks() {
        return fDataService
                .select(new SelectAllAlive(LinkProxy.class));
    }

    @Override
    public List<ILinkProxy> selectAllLinks() {
        return fDataService.select(new SelectAllLinks());
    }

}
