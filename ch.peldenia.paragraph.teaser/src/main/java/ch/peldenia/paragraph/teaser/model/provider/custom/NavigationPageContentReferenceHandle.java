package ch.peldenia.paragraph.teaser.model.provider.custom;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.paragraph.teaser.model.provider.custom.internal.NavigationPageContentReference;

/**
 * A value identifying a navigation page content by id, with a cached page name as label, for use
 * in editing lists. createReference turns it into a persisted reference entity with its own link.
 * Equality and hash depend on the id only.
 */
public final class NavigationPageContentReferenceHandle {
	private final int fNavigationPageContentId;

	private final String fLabel;

	private final INavigationPageContent fContent;

	public NavigationPageContentReferenceHandle(INavigationPageContent content) {
		fContent = content;
		fNavigationPageContentId = content.getId();
		// The label is taken once from the frame-level page name and does not follow later
		// renames.
		fLabel = NavigationHelpers.getPage(content).getName();
	}

	public INavigationPageContentReference createReference(IUpdateTransaction transaction, ICustomSourceElementProvider provider) {
		NavigationPageContentReference reference = NavigationPageContentReference.create(provider);
		// The reference is saved before the link is created because the link gets the reference as
		// its owner; the final update persists the target.
		transaction.save(reference);

		INavigationLink target = InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createNavigationLink(transaction,
				"NavigationPageContent", fNavigationPageContentId, reference);

		reference.setTarget(target);

		transaction.update(reference);
		return reference;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		NavigationPageContentReferenceHandle other = (NavigationPageContentReferenceHandle) obj;
		// Label and content are ignored, so two handles for the same content id are equal.
		if (fNavigationPageContentId != other.fNavigationPageContentId) {
			return false;
		}
		return true;
	}

	public String getLabel() {
		return fLabel;
	}

	public int getNavigationPageContentId() {
		return fNavigationPageContentId;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// The hash is 17 plus the id, e.g. id 42 gives 59, consistent with equals since both use
		// only the id.
		result = 17 * result + fNavigationPageContentId;
		return result;
	}

	public void showPage() {
		// The stored content object, not a fresh lookup by id, is handed to the search service for
		// display.
		InjectorProvider.getInstance(ISearchService.class).display(fContent);
	}
}
