package ch.peldenia.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileIOTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private File file(File dir, String path, String content) throws IOException {
		final File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The generator's clean: the filter keeps the top-level "_pics" (level 1), a deeper "_pics" goes; a folder
	 * that keeps content stays, and the result says something is left.
	 */
	@Test
	public void cleaningTheGeneratedSiteKeepsOnlyTheTopLevelPics() throws IOException {
		final File site = fTemp.newFolder("html");
		final File pic = file(site, "_pics/a.png", "a");
		file(site, "index.html", "<html/>");
		file(site, "news/_pics/b.png", "b");

		final boolean gone = FileIO.recursiveDelete(site, new IFileFilter() {
			@Override
			public boolean process(File file, int level) {
				return !(level == 1 && file.getName().equals("_pics"));
			}
		});

		assertFalse(gone);
		assertTrue(pic.isFile());
		assertArrayEquals(new String[] { "_pics" }, site.list());
	}

	/**
	 * A republish deletes the upload log folder with all its content.
	 */
	@Test
	public void deletingAFolderRemovesAllItsContent() throws IOException {
		final File log = fTemp.newFolder("log");
		file(log, "target/a/upload.log", "x");

		assertTrue(FileIO.recursiveDelete(log));
		assertFalse(log.exists());
	}

	/**
	 * The favicon and deploy copies: missing folders are made, an existing file is replaced; a URL source too.
	 */
	@Test
	public void copyMakesMissingFoldersAndReplacesTheTarget() throws IOException {
		final File source = file(fTemp.getRoot(), "favicon.ico", "new");
		final File target = new File(fTemp.getRoot(), "html/_pics/icons/favicon.ico");

		FileIO.binaryCopy(source, target);
		assertEquals("new", read(target));

		Files.write(source.toPath(), "newer".getBytes(StandardCharsets.UTF_8));
		FileIO.binaryCopy(source.toURI().toURL(), target);
		assertEquals("newer", read(target));
	}

	/**
	 * The project backup copies the project without the names it excludes, at any depth.
	 */
	@Test
	public void backupCopyLeavesOutTheExcludedNames() throws IOException {
		final File project = fTemp.newFolder("project");
		file(project, "data/db.h2.db", "db");
		file(project, "html/index.html", "x");
		file(project, "resources/.thumbs/t.png", "t");
		file(project, "resources/doc.pdf", "pdf");
		file(project, ".lock", "");
		final File backup = new File(fTemp.getRoot(), "backup");

		FileIO.recursiveCopy(project.getPath(), backup.getPath(), "html,.thumbs,.lock", true);

		assertEquals("db", read(new File(backup, "data/db.h2.db")));
		assertEquals("pdf", read(new File(backup, "resources/doc.pdf")));
		assertFalse(new File(backup, "html").exists());
		assertFalse(new File(backup, "resources/.thumbs").exists());
		assertFalse(new File(backup, ".lock").exists());
	}
}
