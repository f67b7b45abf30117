/*
 * Looks up navigation links by id and lists alive ones through the injected data service, stored
 * as NavigationLink entities. Removal and saving come unchanged from AbstractRepo, and dispose
 * does nothing.
 */
package ch.peldenia.core.repository.link.navigation;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.internal.NavigationLink;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

public class NavigationLinkRepo extends AbstractRepo<INavigationLink> implements
		INavigationLinkRepo {

	private final IDataService fDataService;

	@Inject
	public NavigationLinkRepo(final IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
		// Do nothing
	}

	@Override
	public INavigationLink get(final int id) {
		return fDataService.get(NavigationLink.class, id);
	}

	@Override
	public List<INavigationLink> getAllAliveNavigationLinks() {
		// The selection is limited to NavigationLink entities in the alive state by
		// SelectAllAlive.
		return fDataService
				.select(new SelectAllAlive(NavigationLink.class));
	}

	@Override
	public String getTypeId() {
		return "NavigationLink";
	}
}
