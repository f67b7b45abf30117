package ch.peldenia.util.io;

import java.io.File;

/**
 * Visits the files and directories of {@link FileIO#recursiveList(File, int, IFileHandler)}.
 */
public interface IFileHandler {

	/**
	 * Called before the content of a directory is visited.
	 * 
	 * @return false to skip the file or directory (its content and its postHandle).
	 */
	boolean preHandle(File file, int level);

	/**
	 * Called after the content of a directory is visited.
	 * 
	 * @return false to end the walk.
	 */
	boolean postHandle(File file, int level);

}
