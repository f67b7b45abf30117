package ch.peldenia.util.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to a stream that {@link FileIO} opens and closes.
 */
public interface IFileOutputContext {

	void write(OutputStream out) throws IOException;

}
