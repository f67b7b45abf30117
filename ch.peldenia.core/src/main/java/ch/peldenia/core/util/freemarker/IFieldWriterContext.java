package ch.peldenia.core.util.freemarker;

/**
 * Provides the replacement text for a field, like ${foo.bar}, when the fields of a stream are replaced.
 *
 */
public interface IFieldWriterContext {

	/**
	 * Returns the text that replaces the given field in the stream.
	 */
	public String substitute(String field);
}
