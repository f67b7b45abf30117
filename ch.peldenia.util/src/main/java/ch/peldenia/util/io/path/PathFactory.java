package ch.peldenia.util.io.path;

import ch.peldenia.util.assertion.Assert;

import java.io.File;
import java.net.URL;

/**
 * Creates {@link IPath}s.
 */
public final class PathFactory {

	/**
	 * An existing directory gives a directory path, anything else a file path.
	 */
	public static IPath createFromFile(File file) {
		return createFromFile(file, file.isDirectory() ? PathKind.directory : PathKind.file);
	}

	public static IPath createFromFile(File file, PathKind kind) {
		Assert.assertParamNotNull(file, "file");
		return new Path(file.getAbsoluteFile(), kind);
	}

	/**
	 * A URL that ends with "/" gives a directory path, any other a file path. A "file" URL gives a
	 * path in the file system.
	 */
	public static IPath createFromURL(URL url) {
		Assert.assertParamNotNull(url, "url");
		return new Path(url, url.getPath().endsWith("/") ? PathKind.directory : PathKind.file);
	}

	private PathFactory() {
	}

}
