/*
 * Loads navigation page content references by id and deletes them along with their targets. The
 * data service comes from the injector on each get, while the repo registry is given at
 * construction. Removal marks the reference deleted in the transaction and then removes its target
 * through the registry. That undo handle is wrapped in an UndoHandle keyed by the reference id,
 * which reloads the reference through this repo's get.
 */
package ch.peldenia.paragraph.teaser.repo.provider.custom;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.INavigationPageContentReference;
import ch.peldenia.paragraph.teaser.model.provider.custom.internal.NavigationPageContentReference;

public class NavigationPageContentReferenceRepo extends AbstractRepo<INavigationPageContentReference> implements
		INavigationPageContentReferenceRepo {
	private final IRepoRegistry fRepoRegistry;
	public NavigationPageContentReferenceRepo(IRepoRegistry repoRegistry) {
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {
	}

	@Override
	public INavigationPageContentReference get(int id) {

		// Because the service is looked up on every call, the injector must supply an IDataService
		// whenever get runs.
		IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		return dataService.get(NavigationPageContentReference.class, id);
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.teaser.NavigationPageContentReference";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, final INavigationPageContentReference element) {
		element.changeState(transaction, IDataService.STATE_DELETED);
		return new UndoHandle<INavigationPageContentReference>(element.getId(), fRepoRegistry.remove(transaction,
				element.getTarget())) {

			@Override
			protected INavigationPageContentReference get(int id) {
				return NavigationPageContentReferenceRepo.this.get(id);
			}
		};
	}

}
