/*
 * Declares a text sink exposed as a StringWriter, with chainable line appends and close.
 */
package ch.peldenia.core.util.freemarker;

import java.io.StringWriter;

public interface IWriteableStream {

	public StringWriter asWriter();

	public IWriteableStream appendLine(String line);

	public void close();

}
