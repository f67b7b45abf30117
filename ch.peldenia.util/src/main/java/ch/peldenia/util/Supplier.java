package ch.peldenia.util;

/**
 * Supplies a value each time it is asked.
 */
public interface Supplier<T> {

	T get();

}
