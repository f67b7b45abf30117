/*
 * List whose inserts, removals and bulk delete each take an IUpdateTransaction, with index-based
 * add and remove matching List's own overloads; it extends List only, not ICompositeCollection, so
 * it offers no filter removal.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.List;

public interface ICompositeList<E> extends List<E> {
	public boolean add(final IUpdateTransaction trx, final E element);

	public boolean add(final IUpdateTransaction trx, final int index, final E element);

	public void deleteAll(final IUpdateTransaction transaction);

	public boolean remove(final IUpdateTransaction trx, final E element);

	public E remove(final IUpdateTransaction trx, final int index);

	public E removeAndGetNextSelectableElement(IUpdateTransaction transaction, final E removeableObj);
}
