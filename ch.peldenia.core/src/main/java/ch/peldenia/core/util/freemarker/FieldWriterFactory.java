package ch.peldenia.core.util.freemarker;

import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.util.io.StreamUtil;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Static helpers that run content through a FieldWriter.
 */
public final class FieldWriterFactory {

	/**
	 * This method takes any kind of writer and wraps it into a FieldWriter Writer
	 */
	public static FieldWriter create(final Writer pWriter, final IFieldWriterContext pContext) {
		return new FieldWriter(pWriter, pContext);
	}

	/**
	 * copies the characters of the reader into the writer, substituting all fields on the way.
	 */
	public static void substituteContent(final Writer pOutWriter, final Reader pInReader,
			final IFieldWriterContext pContext) {
		// The given writer receives the substituted text.
		final FieldWriter lWriter = FieldWriterFactory.create(pOutWriter, pContext);
		StreamUtil.copyCharacter(pInReader, lWriter);
	}

	/**
	 * Works entirely in memory; the result buffer starts at the input length.
	 */
	public static String substituteString(final String pString, final IFieldWriterContext pContext) {
		final StringWriter lWriter = new StringWriter(pString.length());
		final Reader lReader = new StringReader(pString);
		substituteContent(lWriter, lReader, pContext);
		return lWriter.toString();
	}

}
