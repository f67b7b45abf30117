/*
 * Makes a full project backup in three steps. It copies the project directory, without html,
 * .thumbs and .lock, to a temp folder named after the backup file name. It then zips that folder
 * into the configured backup folder and deletes the temp copy. Progress reaches the context as
 * four reports of 25.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.CompressionUtil;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.io.IOException;

public class ProjectBackup {

    private static final String KEY_JAVA_IO_TMPDIR = "java.io.tmpdir"; //$NON-NLS-1$

    public interface IContext {
        String getBackupFilename();

        String getBackupFolderName();

        File getProjectPath();

        void worked(int work);
    }

    private static final String ZIP = ".zip"; //$NON-NLS-1$

    private final IContext fContext;

    /**
     * Set once in the constructor from java.io.tmpdir and the backup file name, so /tmp and myproj
     * give /tmp/myproj. The copy, zip and delete steps all reuse it.
     */
    private String fTempBackupFolder;

    public static void createBackup(IContext context) {
        new ProjectBackup(context).execute();
    }

    private ProjectBackup(IContext context) {
        fContext = context;
        setTempBackupFolder();
    }

    private void copyFilesToTempLocation() {
        String source = fContext.getProjectPath().toString();
        FileIO.recursiveCopy(source, fTempBackupFolder,
                "html,.thumbs,.lock", true); //$NON-NLS-1$
    }

    private void createZipArchive() {
        File backupFolder = getBackupFolderAsFile();
        String archiveName = fContext.getBackupFilename() + ZIP;
        String zipArchiveName = FileIO.concatFilePath(new String[] {
                fContext.getBackupFolderName(), archiveName });
        try {
            CompressionUtil.packToZip(backupFolder, zipArchiveName);
        } catch (IOException e) {
            // The IOException is rethrown unchecked as PeldeniaIOException and propagates out of
            // createBackup.
            throw new PeldeniaIOException(e);
        }
    }

    private void deleteTempFiles() {
        FileIO.recursiveDelete(new File(fTempBackupFolder));
    }

    private void execute() {
        worked(25);
        copyFilesToTempLocation();
        worked(25);
        createZipArchive();
        worked(25);
        deleteTempFiles();
        worked(25);
    }

    private File getBackupFolderAsFile() {
        return new File(fTempBackupFolder);
    }

    private String getSystemTempDir() {
        return System.getProperty(KEY_JAVA_IO_TMPDIR);
    }

    private void setTempBackupFolder() {
        String tempFolder = getSystemTempDir();
        fTempBackupFolder = FileIO.concatFilePath(new String[] { tempFolder,
                fContext.getBackupFilename() });
    }

    private void worked(int work) {
        fContext.worked(work);
    }
}
