/*
 * Maps a sorter type id to one of two shared factories, each creating a new parentless date or
 * alphabetical sorter on every create call.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

import ch.peldenia.paragraph.teaser.model.sorter.internal.AlphabeticalSorter;
import ch.peldenia.paragraph.teaser.model.sorter.internal.DateSorter;
import ch.peldenia.util.assertion.Assert;

public abstract class SorterEntityFactory {

	public static SorterEntityFactory sDateSorterInstance = new SorterEntityFactory() {
		@Override
		public ISorter create() {
			return DateSorter.create(null);
		}
	};
	public static SorterEntityFactory sAlphabeticalSorterInstance = new SorterEntityFactory() {
		@Override
		public ISorter create() {
			return AlphabeticalSorter.create(null);
		}
	};

	/**
	 * get the SorterFactory by typeID
	 */
	public static SorterEntityFactory getSorterEntity(final String typeId) {
		// Ids are compared with equals, so a null typeId throws a NullPointerException; any other
		// unknown id goes to Assert.fail.
		if (typeId.equals(IDateSorter.TYPE_ID)) {
			return sDateSorterInstance;
		}
		if (typeId.equals(IAlphabeticalSorter.TYPE_ID)) {
			return sAlphabeticalSorterInstance;
		}
		Assert.fail("Unknown typeId: " + typeId);
		return null;
	}

	/**
	 * Private, so the two anonymous instances above are the only ones.
	 */
	private SorterEntityFactory() {
		super();
	}

	public abstract ISorter create();
}
