/*
 * Repository for navigation points that loads them through the data service and saves them through
 * the caller's transaction. Removing a point marks it deleted and then removes every entry in its
 * content set through the repo registry, so each content removal is handled by whichever
 * repository is registered for that content. The undo handles of those removals are gathered into
 * one compound handle. That compound is placed inside an undo handle keyed by the point's id,
 * whose get resolves points through this repository.
 */
package ch.peldenia.core.repository.navigation.point;

import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.model.navigation.INavigationPointContent;
import ch.peldenia.core.model.navigation.internal.NavigationPoint;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

public class NavigationPointRepo extends AbstractRepo<INavigationPoint> implements INavigationPointRepo {

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	@Inject
	public NavigationPointRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {
	}

	@Override
	public INavigationPoint get(int id) {
		return fDataService.get(NavigationPoint.class, id);
	}

	@Override
	public String getTypeId() {
		return "NavigationPoint";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, INavigationPoint element) {
		// 666 marks the element as deleted
		element.changeState(transaction, IDataService.STATE_DELETED);
		CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		// An empty content set leaves the compound handle empty.
		for (INavigationPointContent pointContent : element.getContentSet()) {
			undoHandle.add(fRepoRegistry.remove(transaction, pointContent));
		}
		return new UndoHandle<INavigationPoint>(element.getId(), undoHandle) {

			@Override
			protected INavigationPoint get(int id) {
				return NavigationPointRepo.this.get(id);
			}

		};
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
		// Looks the point up by id first and passes whatever get returns straight into the element
		// overload.
		return remove(transaction, get(elementId));
	}

	@Override
	public void save(IUpdateTransaction transaction, INavigationPoint element) {
		transaction.save(element);
	}

}
