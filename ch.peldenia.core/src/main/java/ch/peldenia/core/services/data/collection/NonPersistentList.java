/*
 * ArrayList that meets ICompositeList by accepting a transaction and ignoring it: adds refuse
 * elements already present, and removals forward to ArrayList's own remove by object or by index.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.ArrayList;

public class NonPersistentList<E> extends ArrayList<E> implements ICompositeList<E> {

	@Override
	public boolean add(final IUpdateTransaction trx, final E element) {
		return this.add(trx, this.size(), element);
	}

	/**
	 * Returns false and leaves the list unchanged if an equal element is already present; the
	 * append overload passes size() as the index, so it inserts at the end.
	 */
	@Override
	public boolean add(final IUpdateTransaction trx, final int index, final E element) {
		if (this.contains(element)) {
			return false;
		}
		this.add(index, element);
		return true;
	}

	@Override
	public void deleteAll(final IUpdateTransaction transaction) {
	}

	@Override
	public boolean remove(final IUpdateTransaction trx, final E element) {
		return this.remove(element);
	}

	@Override
	public E remove(final IUpdateTransaction trx, final int index) {
		return this.remove(index);
	}

	@Override
	public E removeAndGetNextSelectableElement(final IUpdateTransaction transaction, final E removeableObj) {
		return null;
	}

}
