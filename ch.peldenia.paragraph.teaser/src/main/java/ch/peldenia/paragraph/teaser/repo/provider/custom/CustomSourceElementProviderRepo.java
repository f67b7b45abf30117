/*
 * Loads custom source element providers by id and deletes them together with all their navigation
 * page content references. The data service and the repo registry are both passed in through the
 * constructor. Removal marks the provider deleted, then removes each reference through the
 * registry in the same transaction. The undo handles are gathered into one compound handle, which
 * is wrapped with the provider id.
 */
package ch.peldenia.paragraph.teaser.repo.provider.custom;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.ICustomSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.custom.INavigationPageContentReference;
import ch.peldenia.paragraph.teaser.model.provider.custom.internal.CustomSourceElementProvider;

public class CustomSourceElementProviderRepo extends AbstractRepo<ICustomSourceElementProvider> {
	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	public CustomSourceElementProviderRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {
	}

	@Override
	public CustomSourceElementProvider get(int id) {
		return fDataService.get(CustomSourceElementProvider.class, id);
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.teaser.CustomSourceElementProvider";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, final ICustomSourceElementProvider provider) {
		provider.changeState(transaction, IDataService.STATE_DELETED);
		CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		// When the provider has no references the loop adds nothing, and the compound handle stays
		// empty.
		for (INavigationPageContentReference entity : provider.getReferences()) {
			undoHandle.add(fRepoRegistry.remove(transaction, entity));
		}
		return new UndoHandle<ICustomSourceElementProvider>(provider.getId(), undoHandle) {
			@Override
			protected ICustomSourceElementProvider get(int id) {

				return CustomSourceElementProviderRepo.this.get(id);
			}
		};
	}
}
