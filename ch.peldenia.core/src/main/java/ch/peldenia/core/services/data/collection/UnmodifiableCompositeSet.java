/*
 * Read-only ICompositeSet over a Collections.unmodifiableSet view of the given set: queries and
 * iteration delegate to the view, which also shows later changes made to the underlying set. The
 * plain Collection mutators delegate to the view, which throws UnsupportedOperationException, and
 * the transactional add and remove methods throw it directly.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class UnmodifiableCompositeSet<E> implements ICompositeSet<E> {
	/**
	 * View fixed at construction; the wrapped set itself is not copied.
	 */
	private final Set<E> fUnmodifiableSet;

	public UnmodifiableCompositeSet(final Set<E> set) {
		this.fUnmodifiableSet = Collections.unmodifiableSet(set);
	}

	@Override
	public boolean add(final E e) {
		return this.fUnmodifiableSet.add(e);
	}

	@Override
	public boolean add(final IUpdateTransaction trx, final E element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(final Collection<? extends E> c) {
		return this.fUnmodifiableSet.addAll(c);
	}

	@Override
	public void clear() {
		this.fUnmodifiableSet.clear();
	}

	@Override
	public boolean contains(final Object o) {
		return this.fUnmodifiableSet.contains(o);
	}

	@Override
	public boolean containsAll(final Collection<?> c) {
		return this.fUnmodifiableSet.containsAll(c);
	}

	@Override
	public boolean isEmpty() {
		return this.fUnmodifiableSet.isEmpty();
	}

	/**
	 * The view's iterator throws UnsupportedOperationException on remove.
	 */
	@Override
	public Iterator<E> iterator() {
		return this.fUnmodifiableSet.iterator();
	}

	@Override
	public boolean remove(final IUpdateTransaction trx, final E element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove(final IUpdateTransaction transaction, final IRemoveFilter<E> filter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(final Object o) {
		return this.fUnmodifiableSet.remove(o);
	}

	@Override
	public boolean removeAll(final Collection<?> c) {
		return this.fUnmodifiableSet.removeAll(c);
	}

	@Override
	public boolean retainAll(final Collection<?> c) {
		return this.fUnmodifiableSet.retainAll(c);
	}

	@Override
	public int size() {
		return this.fUnmodifiableSet.size();
	}

	@Override
	public Object[] toArray() {
		return this.fUnmodifiableSet.toArray();
	}

	@Override
	public <T> T[] toArray(final T[] a) {
		return this.fUnmodifiableSet.toArray(a);
	}

	@Override
	public String toString() {
		return this.fUnmodifiableSet.toString();
	}

}
