/*
 * Set that joins ICompositeCollection's transactional removals with a transactional add; the
 * transactional remove is declared again with the set's element type.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Set;

public interface ICompositeSet<E> extends Set<E>, ICompositeCollection<E> {
	public boolean add(final IUpdateTransaction trx, final E element);

	@Override
	public boolean remove(final IUpdateTransaction trx, final E element);

}
