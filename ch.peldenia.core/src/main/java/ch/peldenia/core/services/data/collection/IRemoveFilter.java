/*
 * Predicate for filtered removal: returning true marks the element for removal.
 */
package ch.peldenia.core.services.data.collection;

public interface IRemoveFilter<E> {

	boolean remove(E element);
}
