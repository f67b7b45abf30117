/*
 * Builds the node tree from disk recursively, keyed by entry name. Each regular file becomes a
 * TreeFile with an md5 string of its contents, and each other entry becomes a TreeFolder holding
 * its subtree, all in Add state. Folders whose path contains the ignore constant are skipped with
 * their whole subtree.
 */
package ch.peldenia.core.generator.publish;

import ch.peldenia.util.Constants;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.md5.ByteUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeReader {
	
	private static final Set<String> sFoldersToIgnore = createIgnoreSet();
	
	public static Map<String, ITreeNode> readTree(File root) {
		return readTree(null, root);
	}
	
	public static Map<String, ITreeNode> readTree(List<String> path, File root) {
		Map<String, ITreeNode> result = new HashMap<String, ITreeNode>();

		// The top call passes null, so top-level entries get an empty path; each recursive call
		// copies the parent path and adds this folder's name.
		if (path == null) {
			path = new ArrayList<String>();
		} else {
			path = new ArrayList<String>(path);
			path.add(root.getName());
		}
		
		String[] children = root.list();
		// list() returns null when the entry cannot be listed as a directory; that yields an empty
		// folder.
		if (children == null) {
			return result;
		}
		for (String fileName : children) {
			File file = new File(root, fileName);
			if (file.isFile()) {
				String md5 = createMD5(file);
				result.put(file.getName(), new TreeFile(path, file.getName(), md5));
			} else {
				if (isInIgnoreSet(file)) {
					continue;
				}
				result.put(file.getName(), new TreeFolder(path, file.getName(), readTree(path, file)));
			}
		}
		return result;
	}

	/**
	 * Each byte is appended as a signed decimal with no separator, so bytes 1 and -2 give "1-2";
	 * log md5 values are compared against this string.
	 */
	private static String asString(byte[] bytes) {
		StringBuilder result = new StringBuilder(bytes.length * 3);
		for (byte b : bytes) {
			result.append(b);
		}
		return result.toString();
	}

	private static Set<String> createIgnoreSet() {
		Set<String> result = new HashSet<String>();
		result.add(Constants.LUCENE_PATH);
		return result;
	}

	private static String createMD5(File file) {
		byte[] bytes = ByteUtil.getMD5(getInputStream(file));
		return asString(bytes);
	}
	
	private static BufferedInputStream getInputStream(File file) {
		try {
			return new BufferedInputStream(new FileInputStream(file), 102400);
		} catch (FileNotFoundException e) {
			throw new PeldeniaException(e);
		}
	}

	private static boolean isInIgnoreSet(File file) {
		for (String ignorePath : sFoldersToIgnore) {
			// A substring test on the full path, not a name match.
			if (file.getPath().contains(ignorePath)) {
				return true;
			}
		}
		return false;
	}
}
