/*
 * Declares the date sorter's type id and its SimpleSorterModel snapshot.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

public interface IDateSorter extends ISorter {

	public static final String TYPE_ID = "ch.peldenia.teaser.date.sorter";

	SimpleSorterModel getModel();

}
