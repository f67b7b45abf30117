/*
 * Lazily loaded, owner-bound collection: getCollection calls the subclass's loadCollection once
 * and caches the result, and every read delegates to it. Iteration goes through ConstIterator, and
 * the plain Collection mutators call Assert.notSupported, so changes go through the transactional
 * methods, whose removals also clear each removed element's contained flag.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IQueryService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.Iterator;

public abstract class PersistentCollection<E extends IOwnedSetEntry, C extends Collection<E>> implements
		Collection<E>, ICompositeCollection<E> {

	/**
	 * Entity that subclasses set as parent of added elements and pass to the query service when
	 * loading; null when the one-argument constructor is used.
	 */
	protected IPureEntity fOwner;

	/**
	 * Set by Guice member injection, as the subclasses' create factories do; it must be present
	 * before getCollection first runs, since loading uses it.
	 */
	@Inject
	protected transient IQueryService fQueryService;

	protected String fClassName;
	/**
	 * Cached backing collection; null until the first getCollection call.
	 */
	private C fCollection;

	public PersistentCollection(final String className) {
		this.fClassName = className;
	}

	public PersistentCollection(final String className, final IPureEntity owner) {
		this.fClassName = className;
		this.fOwner = owner;
	}

	@Override
	public boolean add(final E e) {
		Assert.notSupported();
		return false;
	}

	@Override
	public boolean addAll(final Collection<? extends E> c) {
		Assert.notSupported();
		return false;
	}

	@Override
	public void clear() {
		Assert.notSupported();
	}

	@Override
	public boolean contains(final Object o) {
		return this.getCollection().contains(o);
	}

	@Override
	public boolean containsAll(final Collection<?> c) {
		return this.getCollection().containsAll(c);
	}

	public String getClasName() {
		return this.fClassName;
	}

	public IPureEntity getOwner() {
		return this.fOwner;
	}

	@Override
	public boolean isEmpty() {
		return this.getCollection().isEmpty();
	}

	@Override
	public Iterator<E> iterator() {
		return new ConstIterator<E>(this.getCollection());
	}

	/**
	 * Removes from the backing collection first; only an element that was really present is
	 * checked to be contained and then marked not contained, so an absent element returns false
	 * with no side effect.
	 */
	@Override
	public boolean remove(final IUpdateTransaction trx, final E element) {
		if (!this.getCollection().remove(element)) {
			return false;
		}
		Assert.assertParam(element.isContained(), "element not in list: ", element);
		element.changeContained(trx, false);
		return true;
	}

	@Override
	public void remove(final IUpdateTransaction transaction, final IRemoveFilter<E> filter) {
		// Uses the backing collection's own iterator, not ConstIterator, so iterator.remove works;
		// each element the filter accepts is dropped and marked not contained.
		for (final Iterator<E> iterator = this.getCollection().iterator(); iterator.hasNext();) {
			final E e = iterator.next();
			if (filter.remove(e)) {
				iterator.remove();
				e.changeContained(transaction, false);
			}
		}
	}

	@Override
	public boolean remove(final Object o) {
		Assert.notSupported();
		return false;
	}

	@Override
	public boolean removeAll(final Collection<?> c) {
		Assert.notSupported();
		return false;
	}

	@Override
	public boolean retainAll(final Collection<?> c) {
		Assert.notSupported();
		return false;
	}

	@Override
	public int size() {
		return this.getCollection().size();
	}

	@Override
	public Object[] toArray() {
		return this.getCollection().toArray();
	}

	@Override
	public <T> T[] toArray(final T[] a) {
		return this.getCollection().toArray(a);
	}

	protected Object getArgs(final Object... args) {
		return args;
	}

	protected C getCollection() {
		if (this.fCollection == null) {
			this.fCollection = this.loadCollection();
		}
		return this.fCollection;
	}

	protected abstract C loadCollection();

}
