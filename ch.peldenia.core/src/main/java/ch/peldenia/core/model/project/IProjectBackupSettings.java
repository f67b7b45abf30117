/*
 * Read-only view of the project backup options: an enabled flag, whether a version goes into the
 * file name, and the target path and file name.
 */
package ch.peldenia.core.model.project;

public interface IProjectBackupSettings {

	boolean isProjectBackupEnabled();

	boolean isAddVersionToBackupFilename();

	String getProjectBackupPath();

	String getProjectBackupFilename();

}
