/*
 * Entity that records its parent, as a reference number and a type id, and whether it is
 * contained; both are changed through methods taking an IUpdateTransaction.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IOwnedSetEntry extends IPureEntity {

	void changeContained(final IUpdateTransaction trx, final boolean contained);

	void changeParent(final IUpdateTransaction trx, final IPureEntity parent);

	int getParentRef();

	String getParentTypeId();

	boolean isContained();
}
