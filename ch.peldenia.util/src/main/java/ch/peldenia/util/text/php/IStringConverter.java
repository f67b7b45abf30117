package ch.peldenia.util.text.php;

/**
 * Turns an object into the PHP code that stands for it.
 */
public interface IStringConverter<T> {

	String convert(T object);

}
