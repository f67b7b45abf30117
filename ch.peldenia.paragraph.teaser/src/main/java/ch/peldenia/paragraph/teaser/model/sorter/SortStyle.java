/*
 * Lists the two sort directions; each carries the sign TeaserComparator multiplies comparison
 * results by.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

/**
 * sort modes of sorter
 */
public enum SortStyle {

	Ascending(1), Descending(-1);

	private int fModifier;

	private SortStyle(final int sortModifier) {
		this.fModifier = sortModifier;
	}

	public int getSortModifier() {
		return fModifier;
	}
}
