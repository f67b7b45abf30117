/*
 * Migration script that adds the access feature to an existing project. migrate first adds the
 * access page by running AccessProjectCreationListener against the root page taken from the
 * navigation page repository. It then clears protection on the root page of the current project.
 * Both steps write through the transaction handed to migrate.
 */
package ch.peldenia.access.migration;

import ch.peldenia.access.AccessProjectCreationListener;
import ch.peldenia.core.model.access.role.internal.IProtectedPage;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.repository.navigation.page.INavigationPageRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public class DM1_7_2 implements IDomainLevelMigrationScript {

	public void migrate(IUpdateTransaction transaction) {
		// The access page is created first, and protection is cleared on the root afterwards.
		createAccessPage(transaction);
		disableAccess(transaction);
	}
	
	/**
	 * Reuses the project-creation listener, so a migrated project gets the same access page as a
	 * new one; the root page comes from the NavigationPage repo, looked up by name in the repo
	 * registry.
	 */
	private void createAccessPage(IUpdateTransaction trx) {
		AccessProjectCreationListener listener = new AccessProjectCreationListener();
		IPeldeniaObjectFactory objectFactory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
		INavigationPageRepo repo = (INavigationPageRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("NavigationPage");
		INavigationPage rootPage = repo.getRootPage();
		listener.projectCreation(trx, objectFactory, rootPage);
	}
	
	/**
	 * Clears both the page's own protected flag and its inheritance of protection, only for the
	 * content in the current language.
	 */
	private void disableAccess(IUpdateTransaction transaction, INavigationPage navPage) {
		INavigationPageContent content = navPage.getContentForCurrentLanguage();
		IProtectedPage protectedResource = content.asProtectedResource();
		protectedResource.changeProtected(transaction, false);
		content.changeInheritProtection(transaction, false);
	}

	/**
	 * Gets the root page from the current project through the project service, a different lookup
	 * from the repository used in createAccessPage.
	 */
	private void disableAccess(IUpdateTransaction transaction) {
		IProject currentProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		disableAccess(transaction, currentProject.getRootPage());
	}
}
