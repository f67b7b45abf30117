package ch.peldenia.api.util.path;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A file or directory, given by its URL. Paths into the file system also give their {@link File};
 * other paths (for example inside a jar) only their URL and their content.
 */
public interface IPath {

	/**
	 * @return the directory of a file, or the parent of a directory.
	 */
	IPath getParent();

	/**
	 * @return the path of the file with the given name (or relative path) in this directory.
	 */
	IPath addFile(String name);

	/**
	 * @return the path of the directory with the given name (or relative path) in this directory.
	 */
	IPath addDirectory(String name);

	/**
	 * Creates the directory this path stands for, or the directory of the file it stands for,
	 * together with all missing parents.
	 */
	void mkDirs();

	boolean exists();

	/**
	 * @throws IllegalStateException if the path is not in the file system.
	 */
	File getFile();

	URL getURL();

	String toURLString();

	/**
	 * The caller closes the stream.
	 */
	InputStream openInputStream() throws IOException;

}
