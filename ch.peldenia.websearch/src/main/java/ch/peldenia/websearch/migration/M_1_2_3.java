/*
 * Migration step that runs the web search project-creation setup against an existing project,
 * passing it the object factory and the root navigation page taken from the repository registry.
 */
package ch.peldenia.websearch.migration;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.repository.navigation.page.INavigationPageRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.websearch.WebSearchProjectCreationListener;

public class M_1_2_3 implements IDomainLevelMigrationScript{

	@Override
	public void migrate(IUpdateTransaction trx) {
		WebSearchProjectCreationListener listener = new WebSearchProjectCreationListener();
		IPeldeniaObjectFactory objectFactory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
		// The registry is keyed by the string "NavigationPage"; the cast expects the repo
		// registered under that key to implement INavigationPageRepo.
		INavigationPageRepo repo = (INavigationPageRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("NavigationPage");
		INavigationPage rootPage = repo.getRootPage();
		listener.projectCreation(trx, objectFactory, rootPage);
	}

}
