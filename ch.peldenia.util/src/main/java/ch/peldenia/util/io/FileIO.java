package ch.peldenia.util.io;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Reading, writing, copying and deleting files, and working with path strings. Path strings take
 * both "/" and "\" as separators.
 */
public final class FileIO {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final String UP_PATH_PART = "../";

	private static final char EXTENSION_SEPARATOR = '.';

	private static final String SEPARATORS = "/\\";

	private static final String INVALID_SEGMENT_CHARACTERS = "/\\:*?\"<>|";

	private static final String LIST_SEPARATOR = ",";

	/**
	 * Copies the content behind the URL into the file, which is created or replaced, together with
	 * its missing directories.
	 */
	public static void binaryCopy(URL source, File destination) {
		makeDirsFromFileName(destination.getPath());
		try {
			copyBinary(source.openStream(), destination);
		} catch (IOException e) {
			throw new PeldeniaIOException("Could not copy " + source + " to " + destination, e);
		}
	}

	/**
	 * Copies the file into the destination file, which is created or replaced, together with its
	 * missing directories.
	 */
	public static void binaryCopy(File source, File destination) {
		makeDirsFromFileName(destination.getPath());
		copyBinary(getFileInputStream(source.getPath()), destination);
	}

	/**
	 * Copies the stream into the file and closes it, also when the file can't be opened.
	 */
	private static void copyBinary(InputStream in, File destination) {
		OutputStream out;
		try {
			out = getFileOutputStream(destination.getPath());
		} catch (RuntimeException e) {
			StreamUtil.close(in);
			throw e;
		}
		StreamUtil.copyBinary(in, out);
	}

	public static InputStream bufferInputStream(InputStream in) {
		return new BufferedInputStream(in);
	}

	/**
	 * @return the path climbing levels directories, followed by path. For example 2 and "/css/a.css"
	 *         give "../../css/a.css".
	 */
	public static String buildRelativePath(int levels, String path) {
		String relative = path;
		while (!relative.isEmpty() && isSeparator(relative.charAt(0))) {
			relative = relative.substring(1);
		}
		return computeUpPathPart(levels) + relative;
	}

	/**
	 * @return the file if it does not exist, or else the first free one of "name_1.ext",
	 *         "name_2.ext", ... in its directory.
	 */
	public static File computeUniqueFileLocation(File file) {
		if (!file.exists()) {
			return file;
		}
		String name = extractFileNameWithoutExtension(file.getName());
		String extension = extractExtension(file.getName());
		String suffix = extension.isEmpty() ? "" : EXTENSION_SEPARATOR + extension;
		int i = 1;
		File result;
		do {
			result = new File(file.getParentFile(), name + "_" + i + suffix);
			i++;
		} while (result.exists());
		return result;
	}

	/**
	 * @return "../" depth times; "" for depth 0.
	 */
	public static String computeUpPathPart(int depth) {
		return StringUtils.repeat(UP_PATH_PART, depth);
	}

	/**
	 * Joins the parts with the platform's separator, with exactly one separator between two parts.
	 */
	public static String concatFilePath(String... parts) {
		StringBuilder result = new StringBuilder();
		for (String part : parts) {
			if (result.length() == 0) {
				result.append(part);
				continue;
			}
			int start = 0;
			while (start < part.length() && isSeparator(part.charAt(start))) {
				start++;
			}
			while (result.length() > 0 && isSeparator(result.charAt(result.length() - 1))) {
				result.setLength(result.length() - 1);
			}
			result.append(File.separatorChar).append(part.substring(start));
		}
		return result.toString();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * @return the path without the extension of its last segment. For example "a/b.png" gives "a/b".
	 */
	public static String extractEverythingButExtension(String path) {
		int dot = getExtensionSeparatorIndex(path);
		return dot < 0 ? path : path.substring(0, dot);
	}

	/**
	 * @return the extension of the last segment without the dot, or "". For example "a/b.png" gives
	 *         "png".
	 */
	public static String extractExtension(String path) {
		int dot = getExtensionSeparatorIndex(path);
		return dot < 0 ? "" : path.substring(dot + 1);
	}

	/**
	 * @return the last segment. For example "a/b.png" gives "b.png".
	 */
	public static String extractFileNameAndExtension(String path) {
		return path.substring(getLastSeparatorIndex(path) + 1);
	}

	/**
	 * @return the last segment without its extension. For example "a/b.png" gives "b".
	 */
	public static String extractFileNameWithoutExtension(String path) {
		return extractEverythingButExtension(extractFileNameAndExtension(path));
	}

	/**
	 * Reads the reader to its end into a writer that holds the text, and closes the reader.
	 */
	public static StringWriter getAsWriter(Reader reader) {
		StringWriter result = new StringWriter();
		StreamUtil.copyCharacter(reader, result);
		return result;
	}

	public static File getCanonicalFile(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		}
	}

	/**
	 * Turns the URL back into a path string. A file URL gives the file's path.
	 */
	public static String getFilePathFromFileURL(URL url) {
		try {
			return new File(url.toURI()).getPath();
		} catch (URISyntaxException e) {
			return new File(url.getPath()).getPath();
		} catch (IllegalArgumentException e) {
			return url.getPath();
		}
	}

	/**
	 * The caller closes the stream.
	 */
	public static BufferedInputStream getFileInputStream(String path) {
		try {
			return new BufferedInputStream(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			throw new PeldeniaIOException(e);
		}
	}

	/**
	 * Creates or replaces the file. The caller closes the stream.
	 */
	public static BufferedOutputStream getFileOutputStream(String path) {
		try {
			return new BufferedOutputStream(new FileOutputStream(path));
		} catch (FileNotFoundException e) {
			throw new PeldeniaIOException(e);
		}
	}

	/**
	 * @return the non-empty segments of the path. For example "/a//b\c" gives [a, b, c].
	 */
	public static List<String> getSegments(String path) {
		List<String> result = new ArrayList<String>();
		for (String segment : splitSegments(path)) {
			if (!segment.isEmpty()) {
				result.add(segment);
			}
		}
		return result;
	}

	/**
	 * Creates or replaces the file. The caller closes the writer.
	 */
	public static Writer getUTF8FileWriter(String path) {
		return new BufferedWriter(getUTF8Writer(getFileOutputStream(path)));
	}

	/**
	 * The caller closes the reader.
	 */
	public static BufferedReader getUTF8Reader(InputStream in) {
		return new BufferedReader(new InputStreamReader(in, UTF8));
	}

	/**
	 * The caller flushes and closes the writer.
	 */
	public static Writer getUTF8Writer(OutputStream out) {
		return new OutputStreamWriter(out, UTF8);
	}

	/**
	 * @return true for a directory without content.
	 */
	public static boolean isEmptyFolder(File folder) {
		String[] content = folder.list();
		return content != null && content.length == 0;
	}

	/**
	 * @return true if the name can be a file or directory name on every platform.
	 */
	public static boolean isValidPathSegment(String name) {
		if (name == null || name.trim().isEmpty() || name.equals(".") || name.equals("..")) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < ' ' || INVALID_SEGMENT_CHARACTERS.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates the directory with all missing parents.
	 */
	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Creates the missing directories of the file's path (not the file).
	 */
	public static void makeDirsFromFileName(String fileName) {
		File parent = new File(fileName).getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
	}

	/**
	 * @return the path with "/" as separator, without repeated separators, "." and ".." segments
	 *         (where they can be resolved) and trailing separator. For example "C:\tmp\\x\..\db\"
	 *         gives "C:/tmp/db".
	 */
	public static String normalizePath(String path) {
		List<String> segments = new ArrayList<String>();
		for (String segment : getSegments(path)) {
			if (segment.equals(".")) {
				continue;
			}
			if (segment.equals("..") && !segments.isEmpty() && !segments.get(segments.size() - 1).equals("..")) {
				segments.remove(segments.size() - 1);
				continue;
			}
			segments.add(segment);
		}
		StringBuilder result = new StringBuilder();
		if (!path.isEmpty() && isSeparator(path.charAt(0))) {
			result.append('/');
		}
		for (int i = 0; i < segments.size(); i++) {
			if (i > 0) {
				result.append('/');
			}
			result.append(segments.get(i));
		}
		return result.toString();
	}

	/**
	 * Creates or replaces the file, lets the context write to it and closes it.
	 */
	public static void openFileOutputStream(String path, IFileOutputContext context) {
		OutputStream out = getFileOutputStream(path);
		try {
			context.write(out);
			out.flush();
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		} finally {
			StreamUtil.close(out);
		}
	}

	/**
	 * Creates or replaces the file, lets the context write to it in UTF-8 and closes it.
	 */
	public static void openUTF8FileWriter(String path, IFileWriterOutputContext context) {
		Writer writer = getUTF8FileWriter(path);
		try {
			context.write(writer);
			writer.flush();
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		} finally {
			StreamUtil.close(writer);
		}
	}

	/**
	 * Reads the properties of every path that resolves to an existing file, in the given order, so
	 * that a later file overrides an earlier one. A file that cannot be read is logged and left out.
	 */
	public static Properties readPropertiesSave(IPathResolverService resolver, String[] paths) {
		Properties result = new Properties();
		for (String path : paths) {
			IPath resolved = resolver.resolve(path);
			if (resolved == null || !resolved.exists()) {
				continue;
			}
			try {
				InputStream in = resolved.openInputStream();
				try {
					result.load(in);
				} finally {
					StreamUtil.close(in);
				}
			} catch (IOException e) {
				Assert.log(e, "Could not read the properties " + path);
			}
		}
		return result;
	}

	/**
	 * Hands every line of every path that resolves to an existing file, read in UTF-8, to the
	 * context.
	 */
	public static void readUTF8Files(IPathResolverService resolver, IReaderContext context, String... paths) {
		for (String path : paths) {
			IPath resolved = resolver.resolve(path);
			if (resolved == null || !resolved.exists()) {
				continue;
			}
			try {
				BufferedReader reader = getUTF8Reader(resolved.openInputStream());
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						context.handleLine(line);
					}
				} finally {
					StreamUtil.close(reader);
				}
			} catch (IOException e) {
				throw new PeldeniaIOException("Could not read " + path, e);
			}
		}
	}

	/**
	 * Copies the directory with all its content, replacing existing files.
	 */
	public static void recursiveCopy(String source, String destination) {
		recursiveCopy(source, destination, "", true);
	}

	/**
	 * Copies the directory with all its content.
	 * 
	 * @param excludes
	 *            comma separated names of files and directories that are not copied
	 * @param overwrite
	 *            whether existing files are replaced
	 */
	public static void recursiveCopy(String source, String destination, String excludes, boolean overwrite) {
		Set<String> excluded = new HashSet<String>();
		for (String name : Arrays.asList(excludes.split(LIST_SEPARATOR))) {
			if (!name.trim().isEmpty()) {
				excluded.add(name.trim());
			}
		}
		copy(new File(source), new File(destination), excluded, overwrite);
	}

	/**
	 * Deletes the file or the directory with all its content.
	 * 
	 * @return true when nothing of it is left.
	 */
	public static boolean recursiveDelete(File file) {
		return recursiveDelete(file, new IFileFilter() {

			@Override
			public boolean process(File current, int level) {
				return true;
			}
		});
	}

	/**
	 * Deletes the file or the directory with the content that the filter lets through. A directory
	 * that keeps some of its content stays.
	 * 
	 * @return true when nothing of the file is left.
	 */
	public static boolean recursiveDelete(File file, IFileFilter filter) {
		delete(file, filter, 0);
		return !file.exists();
	}

	/**
	 * Walks through the file or directory and all its content, level being the level of file.
	 * 
	 * @return false if the handler ended the walk.
	 */
	public static boolean recursiveList(File file, int level, IFileHandler handler) {
		if (!handler.preHandle(file, level)) {
			return true;
		}
		File[] children = file.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if (!recursiveList(child, level + 1, handler)) {
					return false;
				}
			}
		}
		return handler.postHandle(file, level);
	}

	/**
	 * @return the path without its last segment. For example "a/b/c.png" and "a/b/c/" give "a/b".
	 */
	public static String removeLastSegment(String path) {
		String result = path;
		while (!result.isEmpty() && isSeparator(result.charAt(result.length() - 1))) {
			result = result.substring(0, result.length() - 1);
		}
		int index = getLastSeparatorIndex(result);
		return index < 0 ? "" : result.substring(0, index);
	}

	/**
	 * Removes the leading segments that path shares with prefix. For example
	 * "http://localhost:80/a/b.html" and "http://localhost:80/" give "a/b.html".
	 * 
	 * @return the rest of path, its segments joined with "/".
	 */
	public static String removeMatchingSegments(String path, String prefix) {
		List<String> segments = splitSegments(path);
		List<String> prefixSegments = splitSegments(prefix);
		int matching = 0;
		while (matching < segments.size() && matching < prefixSegments.size()
				&& segments.get(matching).equals(prefixSegments.get(matching))) {
			matching++;
		}
		StringBuilder result = new StringBuilder();
		for (String segment : segments.subList(matching, segments.size())) {
			if (segment.isEmpty()) {
				continue;
			}
			if (result.length() > 0) {
				result.append('/');
			}
			result.append(segment);
		}
		return result.toString();
	}

	/**
	 * Writes the text into the file in UTF-8, creating missing directories.
	 */
	public static void writeCharacterToFile(String text, File file) {
		writeCharacterToFile(new StringReader(text), file.getPath());
	}

	/**
	 * Writes everything the reader gives into the file in UTF-8, creating missing directories, and
	 * closes the reader.
	 */
	public static void writeCharacterToFile(Reader reader, String path) {
		makeDirsFromFileName(path);
		StreamUtil.copyCharacter(reader, getUTF8FileWriter(path));
	}

	private static void copy(File source, File destination, Set<String> excluded, boolean overwrite) {
		if (excluded.contains(source.getName())) {
			return;
		}
		if (source.isDirectory()) {
			destination.mkdirs();
			String[] children = source.list();
			if (children == null) {
				return;
			}
			for (String child : children) {
				copy(new File(source, child), new File(destination, child), excluded, overwrite);
			}
			return;
		}
		if (destination.exists() && !overwrite) {
			return;
		}
		binaryCopy(source, destination);
	}

	private static void delete(File file, IFileFilter filter, int level) {
		if (!filter.process(file, level)) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child, filter, level + 1);
			}
		}
		file.delete();
	}

	private static int getExtensionSeparatorIndex(String path) {
		int dot = path.lastIndexOf(EXTENSION_SEPARATOR);
		return dot > getLastSeparatorIndex(path) ? dot : -1;
	}

	private static int getLastSeparatorIndex(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	private static boolean isSeparator(char c) {
		return SEPARATORS.indexOf(c) >= 0;
	}

	private static List<String> splitSegments(String path) {
		return new ArrayList<String>(Arrays.asList(path.split("[/\\\\]", -1)));
	}

	private FileIO() {
	}

}
