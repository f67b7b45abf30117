/*
 * HashSet that meets ICompositeSet by ignoring the transaction: add and remove forward to the
 * HashSet methods, so duplicates are refused by equals and hashCode, and filtered removal throws
 * UnsupportedOperationException.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.HashSet;

public class NonPersistentSet<E extends IOwnedSetEntry> extends HashSet<E> implements ICompositeSet<E> {

	@Override
	public boolean add(final IUpdateTransaction trx, final E element) {
		return this.add(element);
	}

	@Override
	public boolean remove(final IUpdateTransaction trx, final E element) {
		return this.remove(element);
	}

	@Override
	public void remove(final IUpdateTransaction transaction, final IRemoveFilter<E> filter) {
		throw new UnsupportedOperationException();
	}

}
