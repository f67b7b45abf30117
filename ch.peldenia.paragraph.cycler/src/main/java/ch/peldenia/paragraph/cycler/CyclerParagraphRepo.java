/*
 * Stores and removes cycler paragraphs through the shared data service and repository registry,
 * returning an undo handle that can reload the paragraph by id.
 */
package ch.peldenia.paragraph.cycler;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public class CyclerParagraphRepo extends AbstractRepo<ICyclerParagraph> implements IParagraphImplRepo<ICyclerParagraph> {

    @Override
    public void dispose() {
        // do nothing here atm
    }

    /**
     * The data service is looked up from the injector on each call.
     */
    @Override
    public ICyclerParagraph get(int id) {
        return InjectorProvider.getInstance(IDataService.class).get(CyclerParagraph.class, id);
    }

    @Override
    public String getTypeId() {
        return ICyclerParagraph.TYPE_ID;
    }

    /**
     * Marks the paragraph deleted first, then removes its effect and its content through their own
     * repositories, gathering both undo handles into one compound handle.
     */
    @Override
    public IUndoHandle remove(IUpdateTransaction trx, final ICyclerParagraph p) {
        p.changeState(trx, IDataService.STATE_DELETED);
        IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
        CompoundUndoHandle composite = new CompoundUndoHandle();
        composite.add(repoRegistry.remove(trx, p.getPresentationEffect()));
        composite.add(repoRegistry.remove(trx, p.getContent()));
        // The anonymous handle reloads the paragraph through this repository's get.
        return new UndoHandle<ICyclerParagraph>(p.getId(), composite) {
            @Override
            protected ICyclerParagraph get(int id) {
                return CyclerParagraphRepo.this.get(id);
            }
        };
    }
}
