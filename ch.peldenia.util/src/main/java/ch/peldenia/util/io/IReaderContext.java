package ch.peldenia.util.io;

/**
 * Receives the lines {@link FileIO} reads.
 */
public interface IReaderContext {

	void handleLine(String line);

}
