/*
 * Repository for tag source element providers, loading each by id from the data service. Removal
 * marks the provider with the deleted state, removes each of its referenced tags through the repo
 * registry, and gathers their undo handles into one compound handle. The returned handle reloads
 * the provider through this repo's get. cleanUp is separate: it selects tag references in state
 * 666 whose parent type id is the same string getTypeId returns, and deletes them in one update.
 */
package ch.peldenia.paragraph.teaser.repo.provider.tag;

import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.tag.ITagSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.tag.internal.TagSourceElementProvider;

import java.util.List;

public class TagSourceElemntProviderRepo extends AbstractRepo<ITagSourceElementProvider> {

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	public TagSourceElemntProviderRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	public void cleanUp() {
		// The select runs before the update starts, so the deleted list is fixed at query time.
		// The parent type id literal must match getTypeId, or nothing is found.
		final List<ITagReference> deletedTags = fDataService.select("from TagReference where state=666 and parentTypeId='ch.peldenia.teaser.TagSourceElementProvider'");

		fDataService.execute(new IUpdate() {
			public void run(IUpdateTransaction transaction) {
				for (ITagReference ref : deletedTags) {
					transaction.delete(ref);
				}
			}
		});
	}

	public void dispose() {

	}

	@Override
	public ITagSourceElementProvider get(int id) {
		return fDataService.get(TagSourceElementProvider.class, id);
	}

	public String getTypeId() {
		return "ch.peldenia.teaser.TagSourceElementProvider";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, ITagSourceElementProvider provider) {
		// The provider's state is changed in the caller's transaction before its tags are removed,
		// so both happen in one update.
		provider.changeState(transaction, IDataService.STATE_DELETED);

		CompoundUndoHandle undoHandle = new CompoundUndoHandle();

		// Each referenced tag is removed through the registry, and the handle it returns is added
		// to the compound handle, so a single handle gathers them all.
		for (ITagReference entity : provider.getReferencedTags()) {
			undoHandle.add(fRepoRegistry.remove(transaction, entity));
		}

		// The handle keeps only the provider id and fetches the provider again through this repo's
		// get when it needs it.
		return new UndoHandle<ITagSourceElementProvider>(provider.getId(), undoHandle) {
			@Override
			protected ITagSourceElementProvider get(int id) {
				return TagSourceElemntProviderRepo.this.get(id);
			}
		};
	}

}
