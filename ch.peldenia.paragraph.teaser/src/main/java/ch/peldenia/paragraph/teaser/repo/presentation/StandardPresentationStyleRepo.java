/*
 * Loads standard presentation styles by id from the injected data service and deletes them in
 * cascade. Removal marks the style deleted in the transaction, then removes its presentation
 * effect through the repo registry fetched from the injector. It returns an undo handle that holds
 * the style id and the effect's undo handle and reloads the style through this repo's get.
 */
package ch.peldenia.paragraph.teaser.repo.presentation;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;
import ch.peldenia.paragraph.teaser.model.presentation.internal.standard.StandardPresentationStyle;

public class StandardPresentationStyleRepo extends AbstractRepo<IPresentationStyle> {

	private final IDataService fDataService;

	public StandardPresentationStyleRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
	}

	@Override
	public IPresentationStyle get(int id) {
		// The concrete StandardPresentationStyle class is loaded and returned as the interface
		// type.
		return fDataService.get(StandardPresentationStyle.class, id);
	}

	@Override
	public String getTypeId() {
		// This type id is a bare word, unlike the dotted ids used by the other repos in this
		// package.
		return "PresentationStyle";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, final IPresentationStyle element) {
		element.changeState(transaction, IDataService.STATE_DELETED);

		CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		IRepoRegistry repo = InjectorProvider.getInstance(IRepoRegistry.class);
		undoHandle.add(repo.remove(transaction, element.getPresentationEffect()));

		return new UndoHandle<IPresentationStyle>(element.getId(), undoHandle) {
			@Override
			protected IPresentationStyle get(int id) {
				return StandardPresentationStyleRepo.this.get(id);
			}
		};
	}

}
