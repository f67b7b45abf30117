package ch.peldenia.util.collection;

/**
 * A test on an object.
 */
public interface IPredicate<T> {

	boolean evaluate(T object);

}
