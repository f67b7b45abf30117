/*
 * Turns a strategy result into a directed comparison by multiplying it with the sort style's sign.
 */
package ch.peldenia.paragraph.teaser.model.sorter.internal;

import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.model.sorter.SortStyle;

import java.util.Comparator;

/**
 * Generic comparator for the teaser sort functionality.
 */
public class TeaserComparator implements Comparator<NavigationPageContentReferenceHandle> {

	private SortStyle fSortStyle;
	private final ISortComparatorStrategy fStrategy;

	public TeaserComparator(final SortStyle sortStyle, final ISortComparatorStrategy comparatorStrategy) {
		fSortStyle = sortStyle;
		fStrategy = comparatorStrategy;
	}

	/**
	 * compare two references with given SortStyle and ComparatorStrategy
	 */
	@Override
	public int compare(NavigationPageContentReferenceHandle referenceHandle, NavigationPageContentReferenceHandle referenceHandle2) {
		// Example: the strategy returns 3; Ascending keeps 3, while Descending gives -3, so that
		// pair's order is reversed.
		return fStrategy.compare(referenceHandle, referenceHandle2) * fSortStyle.getSortModifier();
	}
}
