package ch.peldenia.util.io.path;

/**
 * Whether a path stands for a file or a directory.
 */
public enum PathKind {
	file, directory
}
