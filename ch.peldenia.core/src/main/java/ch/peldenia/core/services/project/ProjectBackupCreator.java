/*
 * Backs up a project's project file and database. Both files are copied into a subfolder of the
 * project directory, the subfolder is zipped into an archive of the same name beside it, and the
 * subfolder is then deleted. execute runs these steps in a fixed order, and each later step needs
 * the folder made by the first.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.CompressionUtil;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.io.IOException;

public final class ProjectBackupCreator {
    public interface IContext {
        String getBackupFolderName();

        String getDatabaseName();

        String getProjectFileName();

        File getProjectPath();
    }

    private static final String ZIP = ".zip"; //$NON-NLS-1$

    private final IContext fContext;

    public static void createBackup(IContext context) {
        ProjectBackupCreator result = new ProjectBackupCreator(context);
        result.execute();
    }

    private ProjectBackupCreator(IContext context) {
        fContext = context;
    }

    private void copyDatabase() {
        copyFile(fContext.getDatabaseName());
    }

    /**
     * The file name is resolved against the project path. A missing source stops the backup with
     * IllegalStateException before that file is copied.
     */
    private void copyFile(String fileName) {
        File source = new File(fContext.getProjectPath(), fileName);

        if (!source.exists()) {
            throw new IllegalStateException("Unable to copy file: File not found " + fileName); //$NON-NLS-1$
        }

        File target = new File(getBackupFolderAsFile(), fileName);
        FileIO.binaryCopy(source, target);
    }

    private void copyFilesToBackupFolder() {
        copyProjectFile();
        copyDatabase();
    }

    private void copyProjectFile() {
        copyFile(fContext.getProjectFileName());
    }

    private void createBackupFolder() {
        File backupFolder = getBackupFolderAsFile();
        // The result of mkdir is ignored, so an existing folder is reused.
        backupFolder.mkdir();
    }

    /**
     * For project /p and backup folder name bk, /p/bk is zipped to /p/bk.zip.
     */
    private void createZipArchiveOfBackupFolder() {
        File backupFolder = getBackupFolderAsFile();
        String archiveName = fContext.getBackupFolderName() + ZIP;
        String zipArchiveName = FileIO
                .concatFilePath(new String[] { fContext.getProjectPath()
                        .getAbsolutePath(), archiveName });
        try {
            CompressionUtil.packToZip(backupFolder, zipArchiveName);
        } catch (IOException e) {
            throw new PeldeniaIOException(e);
        }
    }

    private void deleteBackupFolder() {
        File backupFolder = getBackupFolderAsFile();
        FileIO.recursiveDelete(backupFolder);
    }

    private void execute() {
        createBackupFolder();
        copyFilesToBackupFolder();
        createZipArchiveOfBackupFolder();
        deleteBackupFolder();
    }

    /**
     * Every step rebuilds the folder from the context, so the context must return the same name
     * for the whole backup.
     */
    private File getBackupFolderAsFile() {
        return new File(fContext.getProjectPath(), fContext.getBackupFolderName());
    }

}
