/*
 * Keeps a project's H2 database either as an unpacked directory or as a data.zip beside it in the
 * project folder, and makes timestamped backup folders from that archive. unzipDB unpacks the
 * archive into the database directory when no H2 data file is already there. zipDB packs the
 * directory into data.zip under a workbench progress dialog, removes the directory, writes a
 * backup and prunes old backups. createMigrationBackup makes sure the archive exists and writes a
 * backup named after both versions, using the project file name the older version used.
 * ProjectBackupCreator builds each backup from the folder name, archive name and project file name
 * passed in here.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.migration.Version;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.util.DateUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.io.CompressionUtil;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.ICompressionListener;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

final class ProjectDBBackUpManager {

	/**
	 * System property holding how many backup folders pruning keeps; getRetainedBackupCount reads
	 * it on every use.
	 */
	private static final String KEY_RETAINED_BACKUP_COUNT = "peldenia.db." //$NON-NLS-1$
			+ "property.retainedBackupCount"; //$NON-NLS-1$
	private static final String MIGRATION_BACKUP_ZIP_NAME = "migrationBackup_"; //$NON-NLS-1$
	private static final String BACKUP_DB_NAME = "backup_"; //$NON-NLS-1$
	/**
	 * Either of these two H2 data file names counts as proof that the database directory is
	 * already unpacked.
	 */
	private static final String H2_DB_FILE_NAME_V1 = "data.data.db"; //$NON-NLS-1$
	private static final String H2_DB_FILE_NAME_V2 = "data.h2.db"; //$NON-NLS-1$
	private static final String DATA_ZIP_NAME = "data.zip"; //$NON-NLS-1$
	/**
	 * Projects at this version or later use project.xml and older ones use .project.xml; see
	 * getProjectFileNameFor.
	 */
	private static final String NEW_PROJECT_FILE_VERSION = "3.0.1"; //$NON-NLS-1$
	private static final String PROJECT_FILE_NAME = "project.xml"; //$NON-NLS-1$
	private static final String OLD_PROJECT_FILE_NAME = ".project.xml"; //$NON-NLS-1$

	/**
	 * dbPath is the database directory, and its parent is the project folder that holds data.zip
	 * and the backups. Zipping comes first because the backup is built from data.zip. Unlike
	 * zipDB, this leaves the database directory in place and does no pruning.
	 */
	public static void createMigrationBackup(final File dbPath, final String projectVersion,
			final String currentPeldeniaVersion) {
		final File projectPath = dbPath.getParentFile();

		final String migrationBackupFolderName = getMigrationBackupFolderName(projectVersion, currentPeldeniaVersion);

		zipDatabaseIfNeccessary(dbPath, projectPath);
		createDbBackup(projectPath, migrationBackupFolderName, getProjectFileNameFor(projectVersion));
	}

	public static void unzipDB(final File dbPath) {
		final File projectPath = dbPath.getParentFile();
		final File zipFile = new File(projectPath, DATA_ZIP_NAME);

		// Without an archive there is nothing to unpack, so the method returns.
		if (!zipFile.exists()) {
			return;
		}
		// An existing H2 data file takes priority over the archive: the directory is kept as it is
		// and data.zip is not deleted.
		if (isUnzippedDatabaseFileFound(dbPath)) {
			return;
		}

		// Clears the directory so unpacked files are not mixed with stale ones; the archive is
		// deleted only after unpackZip returns without an exception.
		FileIO.recursiveDelete(dbPath);
		try {
			CompressionUtil.unpackZip(zipFile, dbPath);
			zipFile.delete();
		} catch (final Exception e) {
			throw new PeldeniaException(Messages.e3, e);
		}
	}

	public static void zipDB(final File dbPath, final String currentPeldeniaVersion) {
		Assert.log("Zip Database"); //$NON-NLS-1$
		try {
			// The latch holds this method until internalZipDb has reached its end; the false
			// cancel flag means the dialog offers no cancel.
			final CountDownLatch latch = new CountDownLatch(1);
			PlatformUI.getWorkbench().getProgressService().run(true, false, new IRunnableWithProgress() {

				@Override
				public void run(final IProgressMonitor monitor) {
					internalZipDb(monitor, dbPath, currentPeldeniaVersion);
					latch.countDown();
				}
			});
			latch.await();
			Assert.log("Database zipped"); //$NON-NLS-1$
		} catch (final Exception e1) {
			Assert.log(e1);
		}
	}

	/**
	 * Returns the project folder entries whose names DbBackupFileMatcher accepts; these are the
	 * candidates for pruning.
	 */
	private static File[] collectBackupFolders(final File projectPath) {
		final DbBackupFileMatcher matcher = DbBackupFileMatcher.create();
		return projectPath.listFiles(new FileFilter() {

			@Override
			public boolean accept(final File pathname) {
				return matcher.matches(pathname.getName());
			}

		});
	}

	private static void createDbBackup(final File projectPath, final String backupFolderName,
			final String projectFileName) {

		ProjectBackupCreator.createBackup(new ProjectBackupCreator.IContext() {

			@Override
			public String getBackupFolderName() {
				return backupFolderName;
			}

			@Override
			public String getDatabaseName() {
				return DATA_ZIP_NAME;
			}

			@Override
			public String getProjectFileName() {
				return projectFileName;
			}

			@Override
			public File getProjectPath() {
				return projectPath;
			}
		});
	}

	/**
	 * Deletes entries from the front of the sorted array until only the retained count is left.
	 * With 13 backups and the default of 10, indices 0 to 2 are deleted; with 10 or fewer, the
	 * loop does not run.
	 */
	private static void deleteOldBackups(final File[] backUpDbs) {
		for (int i = 0; i < backUpDbs.length - getRetainedBackupCount(); i++) {
			FileIO.recursiveDelete(backUpDbs[i]);
		}
	}

	private static void deleteOldDbBackups(final File projectPath) {
		final File[] backUpDbs = collectBackupFolders(projectPath);
		// An ascending sort puts the lowest-sorting entries at the front, which is where
		// deleteOldBackups deletes.
		sortList(backUpDbs);
		deleteOldBackups(backUpDbs);
	}

	private static void doZipDb(final IProgressMonitor monitor, final File zipFile, final File dbDir) {
		// Total work is the number of top-level entries in dbDir. Each fileZipped callback
		// advances it by one, and each beginZip shows its path as the subtask.
		monitor.beginTask(Messages.d241, dbDir.list().length);
		try {
			CompressionUtil.packToZip(dbDir, zipFile.getPath(), new ICompressionListener() {

				@Override
				public void beginZip(final String path) {
					monitor.subTask(path);
				}

				@Override
				public void fileZipped() {
					monitor.worked(1);
				}
			});
		} catch (final IOException e) {
			throw new PeldeniaException(Messages.e4, e);
		}
	}

	private static boolean fileExists(final File dbPath, final String fileName) {
		final File dataFile = new File(dbPath, fileName);
		if (dataFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Yields backup_v<version>_<timestamp>; for example, version 3.2.0 gives backup_v3.2.0_
	 * followed by DateUtil's timestamp.
	 */
	private static String getBackupFolderName(final String currentPeldeniaVersion) {
		final String versionInfo = new StringBuilder("v").append(currentPeldeniaVersion).append("_").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		return new StringBuilder(BACKUP_DB_NAME).append(versionInfo).append(DateUtil.getTimeStamp()).toString();
	}

	/**
	 * Yields migrationBackup_<projectVersion>_<currentVersion>_<timestamp>.
	 */
	private static String getMigrationBackupFolderName(final String projectVersion, final String currentPeldeniaVersion) {
		return new StringBuilder(MIGRATION_BACKUP_ZIP_NAME).append(projectVersion).append("_") //$NON-NLS-1$
				.append(currentPeldeniaVersion).append("_").append(DateUtil.getTimeStamp()).toString(); //$NON-NLS-1$
	}

	/**
	 * The choice is made by version comparison, not string comparison: 3.0.1 or later maps to
	 * project.xml, and anything older to .project.xml.
	 */
	private static String getProjectFileNameFor(String currentProjectVersion) {
		final Version newProjectFileVersion = VersionUtil.createVersion(NEW_PROJECT_FILE_VERSION);
		final Version projectVersion = VersionUtil.createVersion(currentProjectVersion);

		return projectVersion.isEqualOrGreaterThan(newProjectFileVersion) ? PROJECT_FILE_NAME : OLD_PROJECT_FILE_NAME;
	}

	private static int getRetainedBackupCount() {
		// Integer.getInteger falls back to 10 when the property is unset or is not a valid
		// integer.
		return Integer.getInteger(KEY_RETAINED_BACKUP_COUNT, 10);
	}

	private static void internalZipDb(final IProgressMonitor monitor, final File dbPath,
			final String currentPeldeniaVersion) {
		final File projectPath = dbPath.getParentFile();
		final File zipFile = new File(projectPath, ProjectDBBackUpManager.DATA_ZIP_NAME);
		// Removes any previous archive so packToZip writes a fresh one.
		zipFile.delete();

		doZipDb(monitor, zipFile, dbPath);
		// Reached only if doZipDb did not throw, so the directory is removed only after packing
		// finished.
		FileIO.recursiveDelete(dbPath);
		// Regular backups always pass project.xml as the project file name, whatever the project
		// version.
		createDbBackup(projectPath, getBackupFolderName(currentPeldeniaVersion), PROJECT_FILE_NAME);
		// Pruning runs after the new backup exists, so the new backup counts toward the retained
		// total.
		deleteOldDbBackups(projectPath);
		monitor.done();
	}

	private static boolean isUnzippedDatabaseFileFound(final File dbPath) {
		if (fileExists(dbPath, H2_DB_FILE_NAME_V1)) {
			return true;
		}
		if (fileExists(dbPath, H2_DB_FILE_NAME_V2)) {
			return true;
		}
		return false;
	}

	private static void sortList(final File[] backUpDbs) {
		Arrays.sort(backUpDbs, new Comparator<File>() {

			@SuppressWarnings("synthetic-access")
			@Override
			public int compare(final File o1, final File o2) {
				// Order of the full path, with runs of digits compared by numeric value.
				return compareNatural(o1.getPath(), o2.getPath());
			}
		});
	}

	/**
	 * Natural order: runs of digits compare by numeric value, and other characters compare by char
	 * code. Leading zeros are stripped, then the shorter run is smaller, and runs of equal length
	 * compare as text, which for digits matches numeric order. For example, backup_v9 against
	 * backup_v10 compares 9 (length 1) with 10 (length 2) and returns -1.
	 */
	private static int compareNatural(final String a, final String b) {
		int i = 0;
		int j = 0;
		while (i < a.length() && j < b.length()) {
			final char ca = a.charAt(i);
			final char cb = b.charAt(j);
			if (Character.isDigit(ca) && Character.isDigit(cb)) {
				int ei = i;
				while (ei < a.length() && Character.isDigit(a.charAt(ei))) {
					ei++;
				}
				int ej = j;
				while (ej < b.length() && Character.isDigit(b.charAt(ej))) {
					ej++;
				}
				// Skips leading zeros but stops at the last digit, so 000 becomes 0 and 007
				// becomes 7.
				int sa = i;
				while (sa < ei - 1 && a.charAt(sa) == '0') {
					sa++;
				}
				int sb = j;
				while (sb < ej - 1 && b.charAt(sb) == '0') {
					sb++;
				}
				// Run length decides first, without parsing, so digit runs of any length compare
				// correctly with no overflow.
				int diff = (ei - sa) - (ej - sb);
				if (diff == 0) {
					diff = a.substring(sa, ei).compareTo(b.substring(sb, ej));
				}
				if (diff != 0) {
					return diff;
				}
				i = ei;
				j = ej;
			} else {
				if (ca != cb) {
					return ca - cb;
				}
				i++;
				j++;
			}
		}
		// If one string is a prefix of the other, the one with fewer remaining characters sorts
		// first. If both end together, String.compareTo breaks ties left by zero stripping: a01
		// and a1 compare equal above, then '0' < '1' puts a01 first.
		final int rest = (a.length() - i) - (b.length() - j);
		return rest != 0 ? rest : a.compareTo(b);
	}

	private static void zipDatabaseIfNeccessary(final File dbPath, final File projectPath) {
		final File zipFile = new File(projectPath, DATA_ZIP_NAME);
		// Packs only when no archive exists; an existing data.zip is reused without repacking.
		if (!zipFile.exists()) {
			// With neither an archive nor an unpacked H2 file there is nothing to back up, so e6
			// is thrown.
			if (!isUnzippedDatabaseFileFound(dbPath)) {
				throw new PeldeniaException(Messages.e6);
			}
			try {
				CompressionUtil.packToZip(dbPath, FileIO.concatFilePath(projectPath.getAbsolutePath(),
						ProjectDBBackUpManager.DATA_ZIP_NAME));
			} catch (final Exception e) {
				throw new PeldeniaException(Messages.e5);
			}
		}
	}

	private ProjectDBBackUpManager() {
	}
}
