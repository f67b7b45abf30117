/*
 * Collection whose removals take an IUpdateTransaction, either of one element or of every element
 * an IRemoveFilter selects.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Collection;

public interface ICompositeCollection<E> extends Collection<E> {
	public boolean remove(final IUpdateTransaction trx, final E element);

	public void remove(final IUpdateTransaction transaction, final IRemoveFilter<E> filter);
}
