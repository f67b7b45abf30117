/*
 * Packs a directory tree into a zip archive and unpacks an archive into a directory, using "/" in
 * entry names. Packing walks the tree recursively through pack. It writes an empty entry ending in
 * "/" for each directory and tells the listener about each regular file before and after copying
 * it. The two-argument packToZip passes a listener that does nothing. Before writing an entry,
 * unpacking checks that its canonical path stays inside the target directory.
 */
package ch.peldenia.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs directories into zip archives and unpacks them.
 */
public final class CompressionUtil {

	private static final char ENTRY_SEPARATOR = '/';

	/**
	 * This do-nothing listener spares pack any null check.
	 */
	private static final ICompressionListener NO_LISTENER = new ICompressionListener() {

		@Override
		public void beginZip(String path) {
		}

		@Override
		public void fileZipped() {
		}
	};

	/**
	 * Packs the content of the directory (not the directory itself) into the archive, which is
	 * created or replaced.
	 */
	public static void packToZip(File directory, String zipFileName) throws IOException {
		packToZip(directory, zipFileName, NO_LISTENER);
	}

	/**
	 * Packs the content of the directory (not the directory itself) into the archive, which is
	 * created or replaced. The listener hears of each file.
	 */
	public static void packToZip(File directory, String zipFileName, ICompressionListener listener)
			throws IOException {
		File zipFile = new File(zipFileName);
		// The file is made absolute first, so a bare name like "out.zip" still has a parent
		// directory to create.
		File parent = zipFile.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
		try {
			File[] children = directory.listFiles();
			if (children != null) {
				for (File child : children) {
					pack(child, "", out, listener);
				}
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Unpacks every entry of the archive into the directory, which is created if missing.
	 */
	public static void unpackZip(File zipFile, File directory) throws IOException {
		directory.mkdirs();
		String directoryPath = directory.getCanonicalPath();
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(directory, entry.getName());
				String targetPath = target.getCanonicalPath();
				// Rejects entries such as "../x" whose canonical path leaves the directory. The
				// added separator stops a sibling like "/tmp/outside" from matching "/tmp/out".
				if (!targetPath.equals(directoryPath) && !targetPath.startsWith(directoryPath + File.separator)) {
					throw new IOException("Entry is outside the target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// A file entry can come before its directory entry, or without one, so its
					// parents are created here.
					target.getParentFile().mkdirs();
					OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
					try {
						// Copies only the current entry, because the stream reports its end at the
						// end of that entry.
						in.transferTo(out);
					} finally {
						out.close();
					}
				}
				in.closeEntry();
			}
		} finally {
			in.close();
		}
	}

	private static void pack(File file, String parentPath, ZipOutputStream out, ICompressionListener listener)
			throws IOException {
		String path = parentPath + file.getName();
		if (file.isDirectory()) {
			// Directory entries end in "/" and carry no data; for example, directory "a/b" becomes
			// entry "a/b/".
			String directoryPath = path + ENTRY_SEPARATOR;
			out.putNextEntry(new ZipEntry(directoryPath));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					pack(child, directoryPath, out, listener);
				}
			}
			return;
		}
		listener.beginZip(path);
		out.putNextEntry(new ZipEntry(path));
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			in.transferTo(out);
		} finally {
			in.close();
		}
		out.closeEntry();
		listener.fileZipped();
	}

	private CompressionUtil() {
	}

}
