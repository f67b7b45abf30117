/*
 * Read-only iterator over a collection: hasNext and next forward to the collection's own iterator,
 * and remove calls Assert.notSupported instead of removing anything.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.util.assertion.Assert;

import java.util.Collection;
import java.util.Iterator;

final class ConstIterator<E> implements Iterator<E> {
	private final Iterator<E> fIter;

	public ConstIterator(final Collection<E> collection) {
		this.fIter = collection.iterator();
	}

	@Override
	public boolean hasNext() {
		return this.fIter.hasNext();
	}

	@Override
	public E next() {
		return this.fIter.next();
	}

	@Override
	public void remove() {
		Assert.notSupported();
	}

}
