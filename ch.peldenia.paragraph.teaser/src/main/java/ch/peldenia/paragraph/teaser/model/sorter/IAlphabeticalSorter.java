/*
 * Declares the sorter contract that orders teasers by page title, with the type id used by
 * SorterEntityFactory and SorterModel and a SimpleSorterModel snapshot.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IAlphabeticalSorter extends ISorter {

	String TYPE_ID = "ch.peldenia.paragraph.teaser.alphabeticalSorter";

	@Override
	void changeSortStyle(IUpdateTransaction transaction, SortStyle sortStyle);

	public SimpleSorterModel getModel();

	@Override
	public SortStyle getSortStyle();

}
