/*
 * Runs two steps in one transaction. It first creates a "browserTitle" field whose value is the
 * literal text "$(page.title)". It then handles the site id: it completes every page's aggregate,
 * including deleted pages, and removes the deleted ones. Next it stops the root page's
 * current-language page from inheriting the site id picture. When the current design's site id
 * image can be found in the repository, that image is applied to the page's site id.
 */
package ch.peldenia.core.services.migration.migrations.domain.scripts;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.repository.page.IPageRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.project.IProjectService;

import java.util.Collection;

public class DM1_7_2 implements IDomainLevelMigrationScript {

	@Override
	public void migrate(IUpdateTransaction transaction) {
		migrateBrowserTitle(transaction);
		migrateSiteId(transaction);
	}

	private void deleteExistingSiteIds(IUpdateTransaction transaction) {
	}

	private void migrateBrowserTitle(IUpdateTransaction transaction) {
		InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createField(transaction, "browserTitle", "$(page.title)"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void migrateSiteId(IUpdateTransaction transaction) {
		IPageRepo pageRepo = (IPageRepo) InjectorProvider.getRepo("Page"); //$NON-NLS-1$
		// selectAllPages includes deleted pages. Each page is completed first, and only then
		// checked and removed if deleted.
		Collection<IPage> pages = pageRepo.selectAllPages();
		for (IPage page : pages) {
			page.completeAggregate(transaction);
			if (page.isDeleted()) {
				pageRepo.remove(transaction, page);
			}
		}

		IProject currentProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		INavigationPage rootPage = currentProject.getRootPage();
		// Only the page behind the root navigation page's current-language content is changed.
		IPage page = rootPage.getContentForCurrentLanguage().getPage();
		page.changeInheritSiteIdPic(transaction, false);

		//copy the siteId image to the page
		IProjectSettings projectSettings = currentProject.getSettings();
		IDesignTheme currentDesign = projectSettings.getDesign();
		ImageUsageHandle siteIdHandle = InjectorProvider.getInstance(IDesignService.class).getImageUsageFromRepo(
				currentDesign, currentDesign.getSiteIdImage());
		// Returns without touching the page's site id when the design service has no image usage
		// for the design's site id image.
		if (siteIdHandle == null) {
			deleteExistingSiteIds(transaction);
			return;
		}
		siteIdHandle.applyChanges(transaction, page.getSiteId());
		deleteExistingSiteIds(transaction);
	}
}
