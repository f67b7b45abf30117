/*
 * A navigation link is skipped when a ref paragraph appears among its ancestors. Otherwise it gets
 * a fresh NavigationLinkModel applied when its target type or target navigation page is null.
 */
package ch.peldenia.core.services.migration.migrations.domain.scripts;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.repository.link.navigation.INavigationLinkRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.util.List;

/*
 * Sets a default link-target for navigation links that lack a target type
 * or a target navigation page, except for links inside ref paragraphs.
 */
public class DM1_3_7 implements IDomainLevelMigrationScript {

	private static final String REF_PARAGRAPH_TYPE_ID = "ch.peldenia.paragraph.ref"; //$NON-NLS-1$

	@Override
	public void migrate(IUpdateTransaction transaction) {
		migrateLinksWithNullTarget(transaction);
	}

	/**
	 * The walk starts at the link's parent, not the link itself. It stops at null, at an entity
	 * typed "<root>" or at one typed "NavigationPage", so a ref paragraph above the nearest
	 * navigation page does not count.
	 */
	private boolean belongsToRefParagraph(INavigationLink link) {
		IEntity parent = link.getParent();
		while (parent != null && !parent.getTypeId().equals("<root>") && !parent.getTypeId().equals("NavigationPage")) { //$NON-NLS-1$//$NON-NLS-2$ 
			if (parent.getTypeId().equals(REF_PARAGRAPH_TYPE_ID)) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}

	private void migrateLinksWithNullTarget(IUpdateTransaction transaction) {
		INavigationLinkRepo navigationLinkRepo = (INavigationLinkRepo) InjectorProvider.getInstance(IRepoRegistry.class)
				.getRepo("NavigationLink"); //$NON-NLS-1$
		List<INavigationLink> allAliveNavigationLinks = navigationLinkRepo.getAllAliveNavigationLinks();
		for (INavigationLink navigationLink : allAliveNavigationLinks) {
			if (belongsToRefParagraph(navigationLink)) {
				continue;
			}
			// A link missing either of the two values gets the default, and the default is applied
			// to the whole link.
			if (navigationLink.getTargetType() == null || navigationLink.getTargetNavigationPage() == null) {
				setDefaultLinkTarget(transaction, navigationLink);
			}
		}
	}

	private void setDefaultLinkTarget(IUpdateTransaction transaction, INavigationLink navigationLink) {
		new NavigationLinkModel().apply(transaction, navigationLink);
	}

}
