/*
 * Holds a location as a URL, plus a File when the URL uses the "file" protocol, together with a
 * file-or-directory kind. Each operation takes the File branch when fFile is set and otherwise
 * works on the URL. All fields are final, and every navigation method returns a new Path.
 */
package ch.peldenia.util.io.path;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A path in the file system ({@link #fFile} set) or behind any other URL ({@link #fFile} null).
 */
final class Path implements IPath {

	private static final String FILE_PROTOCOL = "file";

	private final File fFile;

	private final URL fUrl;

	private final PathKind fKind;

	Path(File file, PathKind kind) {
		fFile = file;
		fUrl = toURL(file);
		fKind = kind;
	}

	Path(URL url, PathKind kind) {
		// Only "file" URLs get a File. Any other protocol leaves fFile null, so later calls go
		// through the URL.
		fFile = FILE_PROTOCOL.equals(url.getProtocol()) ? toFile(url) : null;
		fUrl = url;
		fKind = kind;
	}

	@Override
	public IPath addDirectory(String name) {
		return createSubPath(name, PathKind.directory);
	}

	@Override
	public IPath addFile(String name) {
		return createSubPath(name, PathKind.file);
	}

	@Override
	public IPath createSubPath(String name, PathKind kind) {
		if (fFile != null) {
			return new Path(new File(fFile, name), kind);
		}
		try {
			String base = fUrl.toExternalForm();
			if (!base.endsWith("/")) {
				base = base + "/";
			}
			return new Path(new URL(new URL(base), name), kind);
		} catch (MalformedURLException e) {
			throw new PeldeniaIOException(e);
		}
	}

	@Override
	public boolean exists() {
		if (fFile != null) {
			return fFile.exists();
		}
		try {
			URLConnection connection = fUrl.openConnection();
			// For a URL the only existence test is opening a stream and closing it at once. Any
			// IOException counts as absent.
			connection.getInputStream().close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public File getFile() {
		Assert.assertState(fFile != null, "Not a path in the file system: ", fUrl);
		return fFile;
	}

	@Override
	public IPath getParent() {
		if (fFile != null) {
			File parent = fFile.getParentFile();
			// A root directory has no parent and fails this assertion.
			Assert.assertState(parent != null, "No parent: ", fFile);
			return new Path(parent, PathKind.directory);
		}
		try {
			String path = fUrl.getPath();
			return new Path(new URL(fUrl, path.endsWith("/") ? ".." : "."), PathKind.directory);
		} catch (MalformedURLException e) {
			throw new PeldeniaIOException(e);
		}
	}

	@Override
	public URL getURL() {
		return fUrl;
	}

	@Override
	public void mkDirs() {
		// getFile asserts a file-system path, so this fails for other URLs. For a file path only
		// its parent directories are created.
		File directory = fKind == PathKind.directory ? getFile() : getFile().getParentFile();
		if (directory != null) {
			directory.mkdirs();
		}
	}

	@Override
	public InputStream openInputStream() throws IOException {
		if (fFile != null) {
			return new FileInputStream(fFile);
		}
		return fUrl.openStream();
	}

	@Override
	public String toString() {
		return toURLString();
	}

	@Override
	public String toURLString() {
		return fUrl.toExternalForm();
	}

	private static File toFile(URL url) {
		try {
			return new File(url.toURI());
		} catch (URISyntaxException e) {
			// An unencoded file URL (for example with spaces) is read as it is.
			return new File(url.getPath());
		} catch (IllegalArgumentException e) {
			// Without a URI, the URL's raw path is taken as the file name.
			return new File(url.getPath());
		}
	}

	private static URL toURL(File file) {
		try {
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			throw new PeldeniaIOException(e);
		}
	}

}
