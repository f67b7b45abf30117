/*
 * Repository for navigation point content that loads entries through the data service and saves
 * them through the caller's transaction. Removing an entry marks it deleted and removes its link
 * through the repo registry in the same transaction. The link's undo handle is the only nested
 * handle, so no compound handle is built here. Removal by id resolves the entry with get and then
 * takes the element path.
 */
package ch.peldenia.core.repository.navigation.point.content;

import ch.peldenia.core.model.navigation.INavigationPointContent;
import ch.peldenia.core.model.navigation.internal.NavigationPointContent;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

public class NavigationPointContentRepo extends AbstractRepo<INavigationPointContent> implements
		INavigationPointContentRepo {

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	@Inject
	public NavigationPointContentRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {}

	@Override
	public INavigationPointContent get(int id) {
		return fDataService.get(NavigationPointContent.class, id);
	}

	@Override
	public String getTypeId() {
		return "NavigationPointContent";
	}

	@Override
	public IUndoHandle remove(final IUpdateTransaction transaction, final INavigationPointContent element) {
		// 666 marks the element as deleted
		element.changeState(transaction, IDataService.STATE_DELETED);
		// The link removal is evaluated as a constructor argument, so it runs before the returned
		// handle exists; the anonymous get reloads entries by id through this repository.
		return new UndoHandle<INavigationPointContent>(element.getId(), fRepoRegistry.remove(transaction, element.getLink())) {

			@Override
			protected INavigationPointContent get(int id) {
				return NavigationPointContentRepo.this.get(id);
			}

		};
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
		return remove(transaction, get(elementId));
	}

	@Override
	public void save(IUpdateTransaction transaction, INavigationPointContent element) {
		transaction.save(element);
	}

}
