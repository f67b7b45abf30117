/*
 * Holds text as an immutable string. It can be read again as a fresh Reader, have its $(key)
 * fields substituted into a string, or be written to a file with or without substitution.
 */
package ch.peldenia.core.util.freemarker;

import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.util.io.FileIO;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public class ReadeableStream implements IReadeableStream {

	private final String fContent;

	public ReadeableStream(final String pContent) {
		fContent = pContent;
	}

	/**
	 * Captures the writer's content at construction; anything written to it later does not appear
	 * here.
	 */
	public ReadeableStream(final StringWriter pWriter) {
		fContent = pWriter.toString();
	}

	public Reader asReader() {
		return new StringReader(fContent);
	}

	public String replaceFields(final IFieldWriterContext pFieldWriterContext) {
		return FieldWriterFactory.substituteString(fContent, pFieldWriterContext);
	}
	
	@Override
	public String toString() {
		return fContent;
	}

	public void writeCharactersToFileAndReplaceFields(final IFieldWriterContext pWriterContext,
			final String pAbsoluteFilePath) {
		// streams the content straight into the file, substituting all fields on the way
		final Reader lReader = asReader();
		// Parent directories are created before the UTF-8 writer opens the file.
		FileIO.makeDirsFromFileName(pAbsoluteFilePath);
		Writer lWriter = FileIO.getUTF8FileWriter(pAbsoluteFilePath);
		// Copies character by character through a FieldWriter, so fields are replaced as the file
		// is written.
		FieldWriterFactory.substituteContent(lWriter, lReader, pWriterContext);
	}

	public void writeToFile(final String pAbsoluteFilePath) {
		// Writes the content as it is, without field substitution.
		FileIO.writeCharacterToFile(asReader(), pAbsoluteFilePath);
	}

}
