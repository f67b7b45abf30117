package ch.peldenia.util.text.php;

/**
 * Turns an object into the PHP code of the key and of the value of an array entry.
 */
public interface IKeyValueStringConverter<T> {

	String getKey(T object);

	String getValue(T object);

}
