/*
 * Contract for a teaser filter: applay reduces a list of content reference handles, and
 * getFilterLabel names the filter.
 */
package ch.peldenia.paragraph.teaser.model.filter;

import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

import java.util.List;

public interface IFilter {

	List<NavigationPageContentReferenceHandle> applay(List<NavigationPageContentReferenceHandle> refs);

	String getFilterLabel();
	
}
