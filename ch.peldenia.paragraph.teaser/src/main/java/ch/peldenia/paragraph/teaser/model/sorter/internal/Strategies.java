/*
 * Supplies the two comparison rules behind the teaser sorters. Each rule resolves both references
 * to pages through the NavigationPageContent repository, which it looks up from the injector on
 * every compare. It then compares either the pages' teaser dates or their names. The result has no
 * direction yet; TeaserComparator applies the SortStyle sign.
 */
package ch.peldenia.paragraph.teaser.model.sorter.internal;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

import java.text.Collator;

/**
 * a class, which contains all supported comparator-strategies
 */
public final class Strategies {

	/**
	 * No instances; only the static factories are used.
	 */
	private Strategies() {

	}

	public static ISortComparatorStrategy getDateStrategy() {
		return new ISortComparatorStrategy() {

			@Override
			public int compare(NavigationPageContentReferenceHandle referenceHandle, NavigationPageContentReferenceHandle referenceHandle2) {
				IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);
				INavigationPageContentRepo repository = (INavigationPageContentRepo) registry.getRepo("NavigationPageContent");
				INavigationPageContent content = repository.get(referenceHandle.getNavigationPageContentId());
				INavigationPageContent content2 = repository.get(referenceHandle2.getNavigationPageContentId());
				IPage page = NavigationHelpers.getPage(content);
				IPage page2 = NavigationHelpers.getPage(content2);
				// Equal dates return 0, and since Collections.sort is stable, such references keep
				// their input order.
				return page.getTeaserDate().compareTo(page2.getTeaserDate());
			}
		};
	}

	public static ISortComparatorStrategy getTitleAlphabeticalStrategy() {

		// The collator is built once per strategy instance from the current project's language,
		// and it compares names by that locale's rules rather than by raw character codes.
		return new ISortComparatorStrategy() {

			// collator for the language of the current project
			private final Collator fCollator = Collator.getInstance(InjectorProvider.getInstance(IProjectService.class)
					.getCurrentProject().getProjectLanguage().getLocale());

			@Override
			public int compare(NavigationPageContentReferenceHandle referenceHandle, NavigationPageContentReferenceHandle referenceHandl2) {
				IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);
				INavigationPageContentRepo repo = (INavigationPageContentRepo) registry.getRepo("NavigationPageContent");
				INavigationPageContent navigationPageContent = repo.get(referenceHandle.getNavigationPageContentId());
				INavigationPageContent navigationPageContente2 = repo.get(referenceHandl2.getNavigationPageContentId());
				IPage page = NavigationHelpers.getPage(navigationPageContent);
				IPage page2 = NavigationHelpers.getPage(navigationPageContente2);
				// Names equal under the collator return 0 and keep their input order in the stable
				// sort.
				return fCollator.compare(page.getName(), page2.getName());
			}
		};
	}

}
