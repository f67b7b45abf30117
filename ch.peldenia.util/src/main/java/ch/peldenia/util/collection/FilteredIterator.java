/*
 * Yields only the source elements that the predicate accepts, keeping one match ahead. advance
 * pulls from the source until a match, stores it in fNext and sets fHasNext, so hasNext never
 * reads the source and next hands out the stored match before fetching the following one.
 */
package ch.peldenia.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the elements of another iterator that fulfil a predicate.
 */
public class FilteredIterator<T> implements Iterator<T>, Iterable<T> {

	private final IPredicate<T> fPredicate;
	private final Iterator<T> fSource;
	private T fNext;
	private boolean fHasNext;

	public static <T> FilteredIterator<T> create(IPredicate<T> predicate, Iterator<T> source) {
		return new FilteredIterator<T>(predicate, source);
	}

	public FilteredIterator(IPredicate<T> predicate, Iterator<T> source) {
		fPredicate = predicate;
		fSource = source;
		// The look-ahead starts here, so the predicate already runs on source elements during
		// construction.
		advance();
	}

	public boolean hasNext() {
		return fHasNext;
	}

	public T next() {
		if (!fHasNext) {
			throw new NoSuchElementException();
		}
		T result = fNext;
		advance();
		return result;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Iterator<T> iterator() {
		return this;
	}

	private void advance() {
		while (fSource.hasNext()) {
			T candidate = fSource.next();
			if (fPredicate.evaluate(candidate)) {
				fNext = candidate;
				fHasNext = true;
				return;
			}
		}
		fNext = null;
		fHasNext = false;
	}

}
