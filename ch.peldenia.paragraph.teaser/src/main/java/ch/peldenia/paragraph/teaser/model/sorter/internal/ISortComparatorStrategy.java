package ch.peldenia.paragraph.teaser.model.sorter.internal;

import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

/**
 * defines a comparator, which compares two referenceHandles
 */
public interface ISortComparatorStrategy {

	/**
	 * compare two Objects of type NavigationPageContentReferenceHandle
	 * 
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(NavigationPageContentReferenceHandle referenceHandle, NavigationPageContentReferenceHandle referenceHandle2);

}
