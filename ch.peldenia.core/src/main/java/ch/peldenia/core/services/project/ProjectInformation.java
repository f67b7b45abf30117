/*
 * Loads, creates and rewrites the XML file that records a project's version: a peldenia root
 * holding one project element whose version attribute is the value. There are two file names:
 * project.xml is preferred, and .project.xml is read only when project.xml is absent. Constructing
 * an instance reads whichever file exists, or, if neither does, writes a new file stamped with the
 * running version. Every save writes project.xml and then deletes .project.xml, so any write moves
 * a legacy project to the new name.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.IFileOutputContext;
import ch.peldenia.util.xml.XmlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ProjectInformation {

	protected static final String LEGACY_PROJECT_FILE = ".project.xml"; //$NON-NLS-1$
	protected static final String PROJECT_FILE = "project.xml"; //$NON-NLS-1$

	private static final String PELDENIA_PROJECT_TAG = "peldenia"; //$NON-NLS-1$
	private static final String PROJECT_TAG = "project"; //$NON-NLS-1$

	private static final String VERSION_ATTRIBUTE = "version"; //$NON-NLS-1$

	/**
	 * Tells which project file is present; missing maps to the new path, so a first write creates
	 * project.xml.
	 */
	public enum ProjectFileStatus {

		legacy {
			@Override
			public File getPath(final File parentDir) {
				return getLegacyProjectFilePath(parentDir);
			}
		},
		newFile {
			@Override
			public File getPath(final File parentDir) {
				return getNewProjectFilePath(parentDir);
			}
		},
		missing {
			@Override
			public File getPath(final File parentDir) {
				return getNewProjectFilePath(parentDir);
			}
		};

		public abstract File getPath(File parentDir);

		public boolean isMissing() {
			return equals(missing);
		}
	}

	public static ProjectInformation create(final File parentDir) {
		return new ProjectInformation(parentDir);
	}

	/**
	 * project.xml is checked first, so when both files exist the legacy one is ignored.
	 */
	public static ProjectFileStatus getProjectFileStatus(final File parentDir) {
		if (getNewProjectFilePath(parentDir).exists()) {
			return ProjectFileStatus.newFile;
		}
		if (getLegacyProjectFilePath(parentDir).exists()) {
			return ProjectFileStatus.legacy;
		}
		return ProjectFileStatus.missing;
	}

	/**
	 * Checks only the file name, not the file's location or whether it exists.
	 */
	public static boolean isProjectPath(final File path) {
		if (!path.getName().equals(LEGACY_PROJECT_FILE) && !path.getName().equals(PROJECT_FILE)) {
			return false;
		}
		return true;
	}

	private static File getLegacyProjectFilePath(final File parentDir) {
		return new File(parentDir, LEGACY_PROJECT_FILE);
	}

	private static File getNewProjectFilePath(final File parentDir) {
		return new File(parentDir, PROJECT_FILE);
	}

	private Document fProjectDocument;

	private ProjectInformation(final File parentDir) {
		final ProjectFileStatus projectFileStatus = getProjectFileStatus(parentDir);

		if (!projectFileStatus.isMissing()) {
			readProjectFile(projectFileStatus, parentDir);
		} else {
			createProjectFile(parentDir);
		}
	}

	/**
	 * canWrite reports false for a file that does not exist. On Unix-like systems, .project.xml
	 * counts as hidden because of its leading dot, so a legacy project yields false there.
	 */
	public boolean canWriteProjectFile(final File parentDir) {
		final ProjectFileStatus projectFileStatus = getProjectFileStatus(parentDir);
		final File projectFile = projectFileStatus.getPath(parentDir);
		if (!projectFile.canWrite() || projectFile.isHidden()) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the first project element; DOM getAttribute returns an empty string when the version
	 * attribute is absent.
	 */
	public String getProjectVersion() {
		final NodeList elementsByTagName = this.fProjectDocument.getElementsByTagName(PROJECT_TAG);
		final Element project = (Element) elementsByTagName.item(0);

		return project.getAttribute(VERSION_ATTRIBUTE);
	}

	/**
	 * Updates the in-memory document and saves it at once, always to project.xml.
	 */
	public void writeVersion(final String peldeniaVersion, final File parentDir) {
		final NodeList elementsByTagName = this.fProjectDocument.getElementsByTagName(PROJECT_TAG);
		final Element project = (Element) elementsByTagName.item(0);

		project.setAttribute(VERSION_ATTRIBUTE, peldeniaVersion);
		saveProjectDocument(parentDir);
	}

	/**
	 * Builds peldenia > project with the running version and saves it, so a new instance also
	 * leaves a file on disk.
	 */
	private void createProjectFile(final File parentDir) {
		this.fProjectDocument = XmlHelper.getNewDocument();

		final Element entryTag = this.fProjectDocument.createElement(PELDENIA_PROJECT_TAG);
		final Element projectTag = this.fProjectDocument.createElement(PROJECT_TAG);

		projectTag.setAttribute(VERSION_ATTRIBUTE, VersionUtil.getPeldeniaVersionAsString());
		entryTag.appendChild(projectTag);

		this.fProjectDocument.appendChild(entryTag);
		saveProjectDocument(parentDir);
	}

	private void deleteLegacyFileIfExists(final File parentDir) {
		final File legacyProjectFilePath = getLegacyProjectFilePath(parentDir);
		if (legacyProjectFilePath.exists()) {
			legacyProjectFilePath.delete();
		}
		// Checked again because File.delete reports failure only through its return value; a
		// legacy file that could not be deleted is only logged.
		if (legacyProjectFilePath.exists()) {
			Assert.log("Legacy Project-File could not be deleted"); //$NON-NLS-1$
		}
	}

	private void readProjectFile(final ProjectFileStatus projectFileStatus, final File parentDir) {
		try {
			// The path comes from the status, so the legacy file is parsed when project.xml is
			// absent.
			this.fProjectDocument = XmlHelper.parseDocument(new FileInputStream(projectFileStatus.getPath(parentDir)));
		} catch (final FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private void saveProjectDocument(final File parentDir) {
		FileIO.openFileOutputStream(getNewProjectFilePath(parentDir).getAbsolutePath(), new IFileOutputContext() {

			@Override
			public void write(final OutputStream out) {
				final Writer fos = FileIO.getUTF8Writer(out);
				XmlHelper.serializeDome(ProjectInformation.this.fProjectDocument, fos);
			}
		});
		// Runs after project.xml is written, which completes the move from the legacy name.
		deleteLegacyFileIfExists(parentDir);
	}
}
