package ch.peldenia.paragraph.teaser.model.sorter;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

import java.util.List;

/**
 * this interface defines a sorter.  
 * 
 * @see NavigationPageContentReferenceHandle
 */
public interface ISorter extends IEntity {
	/**
	 * Applies the sort algorithm.
	 * 
	 * @param references, must be consistent with the parameter types.
	 * @return the list, sorted in an algorithm specific order
	 */
	List<NavigationPageContentReferenceHandle> applay(List<NavigationPageContentReferenceHandle> references);

	/**
	 * Implementations skip the update when the style is already set, and NullSorter ignores this
	 * call entirely.
	 */
	void changeSortStyle(IUpdateTransaction transaction, SortStyle sortStyle);
	
	String getSorterLabel();
	
	SortStyle getSortStyle();

}
