/*
 * Stores, loads and removes paragraph proxies through the data service, and builds undo handles
 * for removal. Removal first marks the proxy deleted in the transaction. For a default-type
 * implementation it then wraps a handle over that implementation. For any other type it also
 * removes the implementation through the repo the extension service supplies for its type id, and
 * removes each of the proxy's time intervals through the repo registry, collecting every handle
 * into one compound. Undoing runs the collected handle and then sets the proxy, fetched again by
 * id, back to alive.
 */
package ch.peldenia.core.repository.paragraph;

import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.internal.ParagraphProxy;
import ch.peldenia.core.model.paragraph.internal.defaultparagraph.DefaultParagraphImpl;
import ch.peldenia.core.model.paragraph.internal.defaultparagraph.DefaultParagraphUndoHandle;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.model.paragraph.time.ITimeIntervalHandler;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.Collection;

public class ParagraphProxyRepo extends AbstractRepo<IParagraphProxy> implements IParagraphProxyRepo {

    /**
     * Backs the lookups by id and the alive query; save and remove go through the caller's
     * transaction instead.
     */
    private final IDataService fDataService;

    /**
     * Maps a proxy's implementation type id to the repo that removes that implementation.
     */
    private final IParagraphExtensionService fParagraphExtensionService;

    @Inject
    public ParagraphProxyRepo(IDataService dataService, IParagraphExtensionService paragraphExtensionService) {
        fDataService = dataService;
        fParagraphExtensionService = paragraphExtensionService;
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#dispose()
     */
    @Override
    public void dispose() {
        // noop
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#get(int)
     */
    @Override
    public IParagraphProxy get(int id) {
        // Queries by the concrete ParagraphProxy class while callers see only the IParagraphProxy
        // interface.
        return fDataService.get(ParagraphProxy.class, id);
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#getTypeId()
     */
    @Override
    public String getTypeId() {
        return "ParagraphProxy";
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#remove(ch.peldenia.core.services.data.IUpdateTransaction, int)
     */
    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
        // Resolves the id to a proxy and delegates, so both overloads follow the same removal and
        // undo path.
        return remove(transaction, get(elementId));
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#remove(ch.peldenia.core.services.data.IUpdateTransaction,
     * ch.peldenia.core.model.IModelObject)
     */
    @Override
    public IUndoHandle remove(final IUpdateTransaction transaction, IParagraphProxy element) {
        // mark the paragraph as to be deleted
        element.changeState(transaction, IDataService.STATE_DELETED);

        // The default implementation is not passed to any implementation repo and its time
        // intervals are not touched here; its undo handle is built directly from the cast
        // implementation. Any other type id takes the compound path below.
        if (element.getInitializedImplTypeId().equals("DefaultParagraphImpl")) {
            return new ParagraphUndoHandler(element.getId(), new DefaultParagraphUndoHandle(
                    (DefaultParagraphImpl) element.getImpl()));
        }
        else {
            final CompoundUndoHandle undoHandle = new CompoundUndoHandle();

            // The implementation's removal handle is added first, ahead of any time-interval
            // handles.
            undoHandle.add(removePargraphImpl(transaction, element));

            // Fetched once and captured by the handler below, so each interval is handed to
            // whatever repo the registry picks for it.
            final IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
            element.forEachTimeInterval(new ITimeIntervalHandler() {
                @Override
                public void handle(ITimeInterval interval) {
                    undoHandle.add(repoRegistry.remove(transaction, interval));
                }
            });

            // Either branch wraps its handle with the proxy id so undo can revive the proxy itself
            // after the inner handle runs.
            return new ParagraphUndoHandler(element.getId(), undoHandle);
        }
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#save(ch.peldenia.core.services.data.IUpdateTransaction,
     * java.lang.Object)
     */
    @Override
    public void save(IUpdateTransaction transaction, IParagraphProxy element) {
        // Only hands the proxy to the transaction; no state change or child handling happens on
        // save.
        transaction.save(element);
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.paragraph.IParagraphProxyRepo#selectAllAliveParagraphs()
     */
    @Override
    public Collection<IParagraphProxy> selectAllAliveParagraphs() {
        return fDataService.select(new SelectAllAlive(ParagraphProxy.class));
    }

    private IUndoHandle removePargraphImpl(IUpdateTransaction transaction, IParagraphProxy element) {
        // Picks the repo by the type id the proxy was initialized with; the generic IParagraphImpl
        // typing lets it accept whatever getImpl returns.
        IParagraphImplRepo<IParagraphImpl> repo = fParagraphExtensionService.getParagraphImplRepo(element
                .getInitializedImplTypeId());

        return repo.remove(transaction, element.getImpl());
    }

    /**
     * UndoHandle for paragraphs.
     */
    private final class ParagraphUndoHandler implements IUndoHandle {
        private final int fId;
        private final IUndoHandle fUndoHandle;

        public ParagraphUndoHandler(int id, IUndoHandle undoHandle) {
            fId = id;
            fUndoHandle = undoHandle;
        }

        @Override
        public IParagraphProxy undo(IUpdateTransaction transaction) {
            // Children are undone before the proxy's state changes back to alive.
            fUndoHandle.undo(transaction);

            // The proxy is looked up again by the stored id rather than kept as a reference from
            // removal time.
            IParagraphProxy paragraph = ParagraphProxyRepo.this.get(fId);
            // bring the paragraph back to life
            paragraph.changeState(transaction, IDataService.STATE_ALIVE);
            return paragraph;
        }
    }
}
