/*
 * Detects whether the program runs under Java Web Start when a system property is "true", keeping
 * the JNLP codebase URL in static state. unpack makes sure a directory holds a "components" entry.
 * If it does not, unpack looks among the files beside that directory for a large zip that contains
 * the entry and extracts it into the directory. Extraction checks that every entry path stays
 * inside the target directory.
 */
package com.solbera.swt.internal.ws;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WebStart {
	
	private static final String WEBSTART_PROPERTY = "com.solbera.swt.composer.webstart"; //$NON-NLS-1$
	private static final String REQUIRED_ENTRY = "components"; //$NON-NLS-1$
	private static final long MIN_LENGTH = 1024*1024L;

	private static boolean detected = false;
	private static URL codebase;
	
	/**
	 * The JNLP classes are reached by reflection. Any failure is printed and leaves detected
	 * unchanged, so once it is true it stays true on later calls.
	 */
	public static boolean detect() {
		if( "true".equals(System.getProperty(WEBSTART_PROPERTY))) {
			try {
				Class serviceManager = Class.forName("javax.jnlp.ServiceManager");
				Object basicService = serviceManager.getMethod("lookup", new Class[]{String.class})
					.invoke(serviceManager, new Object[]{"javax.jnlp.BasicService"});
				codebase = (URL)basicService.getClass()
					.getMethod("getCodeBase", new Class[]{})
					.invoke(basicService, new Object[]{});
				detected = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detected;
	}
	
	/**
	 * Null until detect has succeeded.
	 */
	public static URL getCodeBase() {
		return codebase;
	}
	
	public static boolean unpack(String path) {
		File basedir = new File(path);
		File checker = new File(basedir, REQUIRED_ENTRY);
		if( checker.exists()) {
			return true;
		}
		// Otherwise, we will check if we have jar-file
		File[] files = basedir.getParentFile().listFiles();
		
		for( int i = 0, n = files.length; i < n; i++ ) {
			// Only regular files longer than MIN_LENGTH (1048576 bytes) qualify. The first such
			// file ends the loop: true after extraction, false if it lacks the entry or cannot be
			// read.
			if( !files[i].isDirectory() & files[i].length() > MIN_LENGTH ) {
				ZipFile zipFile = null;
				try {
					zipFile = new ZipFile(files[i]);
					ZipEntry marker = zipFile.getEntry(REQUIRED_ENTRY);
					if( marker == null ) {
						return false;
					}
					extract(zipFile, basedir);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				} finally {
					if( zipFile != null ) {
						try {
							zipFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}				
			}
		}
		
		return false;
	}

	/**
	 * Directories are created in a first pass and files in a second. Files that already exist are
	 * skipped, because createNewFile returns false for them.
	 */
	private static void extract(ZipFile zipFile, File basedir) throws IOException {
		Enumeration entries;
		entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry next = (ZipEntry) entries.nextElement();
			String entryName = next.getName();
			File next_file = resolveEntry(basedir, entryName);
			if (next.isDirectory() && !next_file.exists())
				next_file.mkdirs();
		}
		byte[] buf = new byte[64 * 1024];
		entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry next = (ZipEntry) entries.nextElement();
			String entryName = next.getName();
			File next_file = resolveEntry(basedir, entryName);
			if (!next.isDirectory())
				next_file.getParentFile().mkdirs();
			if (!next.isDirectory() && !next_file.exists() && next_file.createNewFile()) {
				FileOutputStream fos = new FileOutputStream(next_file);
				InputStream zin = zipFile.getInputStream(next);
				int size;
				while ((size = zin.read(buf)) > 0)
					fos.write(buf, 0, size);
				zin.close();
				fos.close();
			}
		}
	}

	/**
	 * Canonical paths resolve "..". For example, base /a/b with entry "../c" gives /a/c, which
	 * fails the prefix "/a/b/" and is rejected. The trailing separator also rejects a sibling such
	 * as /a/bc.
	 */
	private static File resolveEntry(File basedir, String entryName) throws IOException {
		File file = new File(basedir, entryName);
		String base = basedir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: " + entryName); //$NON-NLS-1$
		}
		return file;
	}
}
