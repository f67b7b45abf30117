package ch.peldenia.paragraph.teaser.model.provider;

import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

import java.util.List;

/**
 * A source of a teaser paragraph: it names the pages the teaser lists. A teaser holds several
 * providers in its entity resolver, keyed by type id, and lists the elements of the current one.
 */
public interface ISourceElementProvider {

	/**
	 * @return the handles of the page contents this provider selects, built anew on every call
	 */
	List<NavigationPageContentReferenceHandle> getElements();

	/**
	 * @return the text that names this kind of source to the user
	 */
	String getProviderLabel();

}
