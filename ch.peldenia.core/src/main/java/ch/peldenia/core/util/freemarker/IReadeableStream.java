package ch.peldenia.core.util.freemarker;

import java.io.Reader;

/**
 * Helpers to load and store a template to its different representations
 *
 *
 */
public interface IReadeableStream {

	/**
	 * Writes the content unchanged to the file at the given absolute path.
	 */
	public void writeToFile(String absolutePath);

	/**
	 * Gives the content as a character reader.
	 */
	public Reader asReader();

	/**
	 * replaces all fields like ${field} with the method {@link IFieldWriterContext#substitute(String)}
	 */
	public String replaceFields(IFieldWriterContext context);

	/**
	 *
	 * First replace all fields with {@link IReadeableStream#replaceFields(IFieldWriterContext)} and
	 * then write the result in the file
	 */
	public void writeCharactersToFileAndReplaceFields(IFieldWriterContext context, String absolutePath);

}
