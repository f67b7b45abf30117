package ch.peldenia.util.io.path;

/**
 * A path that knows whether it stands for a file or a directory.
 */
public interface IPath extends ch.peldenia.api.util.path.IPath {

	IPath getParent();

	/**
	 * @return the path of the given name (or relative path) in this directory, of the given kind.
	 */
	IPath createSubPath(String name, PathKind kind);

	IPath addFile(String name);

	IPath addDirectory(String name);

}
