/*
 * Repository for navigation page content, backed by the injected data service for lookups and
 * queries and by the repo registry for removing dependent objects. Removal soft-deletes the
 * content by changing its state inside the caller's transaction. It then removes, through the
 * registry, each role reference of the content's protected resource and finally its page. Every
 * undo handle returned along the way is collected into one compound handle, which is wrapped in an
 * undo handle keyed by the content's id.
 */
package ch.peldenia.core.repository.navigation.page.content;

import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.internal.NavigationPageContent;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.List;

public class NavigationPageContentRepo extends AbstractRepo<INavigationPageContent> implements
		INavigationPageContentRepo {

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	@Inject
	public NavigationPageContentRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {}

	@Override
	public INavigationPageContent get(int id) {
		return fDataService.get(NavigationPageContent.class, id);
	}

	@Override
	public List<INavigationPageContent> getAllLive() {
		// The query string filters on the literal state value 7, so entries in any other state are
		// left out of the list.
		return fDataService.select("from NavigationPageContent where state=7");
	}

	@Override
	public String getTypeId() {
		return "NavigationPageContent";
	}

	@Override
	public IUndoHandle remove(final IUpdateTransaction transaction, final INavigationPageContent element) {
		// 666 marks the element as deleted
		element.changeState(transaction, IDataService.STATE_DELETED);
		CompoundUndoHandle compoundUndoHandle = new CompoundUndoHandle();
		// Each role reference gets its own registry removal, so an empty role list adds nothing to
		// the compound before the page is removed.
		for(final IRoleRef roleRef : element.asProtectedResource().getRoleRefs()) {
			compoundUndoHandle.add(fRepoRegistry.remove(transaction, roleRef));
		}
		compoundUndoHandle.add(fRepoRegistry.remove(transaction, element.getPage()));

		return new UndoHandle<INavigationPageContent>(element.getId(), compoundUndoHandle) {

			@Override
			protected INavigationPageContent get(int id) {
				return NavigationPageContentRepo.this.get(id);
			}

		};
	}

}
