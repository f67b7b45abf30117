/*
 * Owned entry that also stores its position; PersistentList renumbers it through changeIndex after
 * inserts and removals.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IOwnedListEntry extends IOwnedSetEntry {

	void changeIndex(final IUpdateTransaction trx, final int index);

	int getIndex();
}
