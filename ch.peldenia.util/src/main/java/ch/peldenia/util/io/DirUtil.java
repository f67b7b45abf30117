package ch.peldenia.util.io;

import java.io.File;

public final class DirUtil {

	/**
	 * Creates the directory with all missing parents.
	 */
	public static void mkDirs(File directory) {
		directory.mkdirs();
	}

	/**
	 * Deletes the file or the directory with all its content.
	 * 
	 * @return true when nothing of it is left.
	 */
	public static boolean recursiveDelete(File file) {
		return FileIO.recursiveDelete(file);
	}

	private DirUtil() {
	}

}
