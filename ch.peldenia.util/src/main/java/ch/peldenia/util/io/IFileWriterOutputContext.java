package ch.peldenia.util.io;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes to a writer that {@link FileIO} opens and closes.
 */
public interface IFileWriterOutputContext {

	void write(Writer writer) throws IOException;

}
