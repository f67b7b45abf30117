package ch.peldenia.util.collection;

import java.util.List;

/**
 * Walks a list on construction, forwards or backwards, and hands each element to
 * {@link #handle(Object)} until it returns <code>false</code>.
 * 
 * @param <E> the element type
 * @param <R> the type of what the subclass collects
 */
public abstract class InnerIterator<E, R> {

	public InnerIterator(List<? extends E> list, boolean reverse) {
		if (reverse) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (!handle(list.get(i))) {
					return;
				}
			}
		} else {
			for (E element : list) {
				if (!handle(element)) {
					return;
				}
			}
		}
	}

	/**
	 * @return <code>false</code> to stop the iteration
	 */
	protected abstract boolean handle(E element);

}
