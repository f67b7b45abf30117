/*
 * Repository for hitcount paragraphs that loads them by id, soft-deletes them and lists those
 * still alive, all through the injected data service. Removal marks the paragraph deleted inside
 * the caller's transaction and also removes its styles through the repo registry. It returns one
 * undo handle that bundles both steps so they can be reverted together.
 */
package ch.peldenia.paragraph.hitcount.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.paragraph.hitcount.model.internal.HitcountParagraph;

import java.util.List;

public class HitcountParagraphRepo extends AbstractRepo<IHitcountParagraph> implements IHitcountParagraphRepo {

	public void dispose() {
        // do nothing
	}

	@Override
	public IHitcountParagraph get(int id) {
		IDataService ds = InjectorProvider.getInstance(IDataService.class);

		HitcountParagraph p = ds.get(HitcountParagraph.class, id);
		return  p;
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.hitcountParagraph";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, IHitcountParagraph p) {
		// 666 marks the paragraph as removed
		p.changeState(transaction, IDataService.STATE_DELETED);
		// Collects the undo handles of the cascaded style removals so the returned handle can undo
		// them along with the paragraph's state change.
		final CompoundUndoHandle undoHndle = new CompoundUndoHandle();
		IRepoRegistry rr = InjectorProvider.getInstance(IRepoRegistry.class);
        undoHndle.add(rr.remove(transaction, p.getStyles()));

        // The anonymous UndoHandle is given the paragraph id and reloads the paragraph through
        // this repo's get, so undo works from the id alone.
        return new UndoHandle<IHitcountParagraph>(p.getId(), undoHndle) {

			@Override
			protected IHitcountParagraph get(int id) {
				return HitcountParagraphRepo.this.get(id);
			}
		};
	}

	/**
	 * Convenience overload that loads the paragraph by id, then delegates to the object-based
	 * removal in the same transaction.
	 */
	public IUndoHandle remove(IUpdateTransaction transaction, int id) {
		IHitcountParagraph p = get(id);
		return remove(transaction, p);
	}

	@Override
    @SuppressWarnings("unchecked")
	public List<IHitcountParagraph> selectAllAlive() {
		IDataService ds = InjectorProvider.getInstance(IDataService.class);

		// 7 is the alive state
		List<IHitcountParagraph> alive = ds.select("from HitcountParagraph where state=7");
		return alive;

	}

}
