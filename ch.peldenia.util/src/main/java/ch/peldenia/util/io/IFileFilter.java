package ch.peldenia.util.io;

import java.io.File;

/**
 * Chooses the files and directories a recursive operation processes.
 */
public interface IFileFilter {

	/**
	 * @param level
	 *            0 for the root of the operation, 1 for its direct content, ...
	 * @return false to leave the file, or the directory with all its content, alone.
	 */
	boolean process(File file, int level);

}
