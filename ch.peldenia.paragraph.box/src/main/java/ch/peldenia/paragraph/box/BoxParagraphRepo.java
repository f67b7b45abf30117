/*
 * Loads box paragraphs by id through the data service and deletes them together with their
 * content. remove works inside the caller's update transaction: it marks the paragraph deleted,
 * then has the repo registry remove the paragraph's content. It returns an undo handle that
 * bundles the content's undo, so undoing depends on get still finding the paragraph by the same
 * id.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public class BoxParagraphRepo extends AbstractRepo<IBoxParagraph> implements IParagraphImplRepo<IBoxParagraph> {

    /**
     * Empty, since this repository keeps no fields or resources to release.
     */
    @Override
    public void dispose() {
    }

    @Override
    public IBoxParagraph get(int id) {
        IDataService service = InjectorProvider.getInstance(IDataService.class);
        // Loads the concrete BoxParagraph from the data service for the given id.
        BoxParagraph p = service.get(BoxParagraph.class, id);
        return p;
    }

    @Override
    public String getTypeId() {
        return IBoxParagraph.TYPE_ID;
    }

    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, final IBoxParagraph paragraph) {
        // The paragraph's state changes in the same transaction as its content removal, so both
        // belong to one update.
        paragraph.changeState(transaction, IDataService.STATE_DELETED);
        final IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
        // The compound handle holds the undo of the content removal, which is its only entry here.
        CompoundUndoHandle handle = new CompoundUndoHandle();
        IUndoHandle itemUndo = repoRegistry.remove(transaction, paragraph.getContent());
        handle.add(itemUndo);
        // On undo, the paragraph is looked up again by id through this repository.
        return new UndoHandle<IBoxParagraph>(paragraph.getId(), handle) {
            @Override
            protected IBoxParagraph get(int id) {
                return BoxParagraphRepo.this.get(id);
            }
        };
    }

}
