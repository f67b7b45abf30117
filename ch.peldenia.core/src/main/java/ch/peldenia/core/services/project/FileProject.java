/*
 * Represents a project as a directory on disk. Every working path (database, temp database,
 * settings, resources, thumbnails, generated output) is built by appending a fixed name to the
 * canonical project directory. The constructor canonicalises the path, creates the directory if
 * needed, and reads the project file status once to choose recreate or update as the schema
 * action. acquireLock holds a lock file open inside the directory, releaseLock closes and deletes
 * it, and isLocked and renameTo test it. Zipping, unzipping and backing up the database are handed
 * to ProjectDBBackUpManager together with the version that ProjectInformation reads.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.core.services.data.Database.SchemaAction;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileProject implements IFileProject {

    private static final String THUMBNAIL = ".thumbs"; //$NON-NLS-1$
    private static final String THUMBNAIL_IMAGE = THUMBNAIL + File.separatorChar + "image"; //$NON-NLS-1$
    private static final String THUMBNAIL_USAGE = THUMBNAIL + File.separatorChar + "usage"; //$NON-NLS-1$
    private static final String THUMBNAIL_DESIGN = THUMBNAIL + File.separatorChar + "design"; //$NON-NLS-1$
    private static final String SLASH_RESOURCE = File.separatorChar + "resources"; //$NON-NLS-1$
    private static final String SLASH_DEFAULT = File.separatorChar + "default"; //$NON-NLS-1$
    private static final String FAVICON = "favicon"; //$NON-NLS-1$
    private static final String SLASH_DATA = File.separatorChar + "data"; //$NON-NLS-1$
    private static final String SLASH_TEMP_DATA = File.separatorChar + "temp-data"; //$NON-NLS-1$
    private static final String SLASH_SETTINGS = File.separatorChar + ".settings"; //$NON-NLS-1$
    private static final String LOCKFILE = ".lock"; //$NON-NLS-1$
    /**
     * Stream held open on the lock file between acquireLock and releaseLock. It stays null if the
     * lock was never acquired or opening failed the first time.
     */
    private FileOutputStream fLock;
    private File fPath;
    /**
     * Set once in handleProjectFile. isNewProject reports true only for recreate.
     */
    private SchemaAction fSchemaAction;
    /**
     * Appended to the html folder name with no separator. A postfix of _preview turns /p/html into
     * /p/html_preview.
     */
    private String fGeneratorPathPostFix = ""; //$NON-NLS-1$
    private ProjectInformation fProjectInformation;

    public static boolean isProject(String path) {
        return !ProjectInformation.getProjectFileStatus(new File(path))
                .isMissing();
    }

    public static boolean isProjectPath(File pathname) {
        return ProjectInformation.isProjectPath(pathname);
    }

    /**
     * An empty path is rejected with IllegalArgumentException. The directory is created before
     * handleProjectFile, so the project file status is read from a directory that exists.
     */
    public FileProject(String path) {
        if (path.isEmpty()) {
            throw new IllegalArgumentException();
        }

        fPath = FileIO.getCanonicalFile(new File(path));
        createDir(fPath);
        handleProjectFile();
    }

    /**
     * Opening a FileOutputStream creates or truncates .lock. If opening fails, the error is only
     * logged, fLock keeps its previous value, and the caller gets no result to check.
     */
    public void acquireLock() {
        try {
            fLock = new FileOutputStream(getLockFile());
        } catch (FileNotFoundException e) {
            Assert.log(e);
        }
    }

    /**
     * Passes the database directory, the version recorded for this project and the given running
     * version to ProjectDBBackUpManager.
     */
    @Override
    public void backUpDb(String currentPeldeniaVersion) {
        ProjectDBBackUpManager.createMigrationBackup(
                new File(getDbPath()), getProjectVersion(),
                currentPeldeniaVersion);
    }

    public boolean canWriteProjectFile() {
        return fProjectInformation.canWriteProjectFile(fPath);
    }

    public String getDbPath() {
        return getProjectPath() + SLASH_DATA;
    }

    public String getDefaultImagePath() {
        return getResourcePath() + SLASH_DEFAULT;
    }

    /**
     * Each thumbnail getter calls mkdirs on every call and ignores its result, so callers can
     * write into the returned path straight away.
     */
    public String getDesignImageThumbnailDir() {
        String result = getResourcePath() + File.separatorChar
                + THUMBNAIL_DESIGN;
        new File(result).mkdirs();
        return result;
    }

    public String getFaviconGenLocation() {
        String result = getGeneratorPath();
        return new File(result, "favicon.ico").getAbsolutePath(); //$NON-NLS-1$
    }

    /**
     * Only the favicon folder under resources is created. The returned favicon.ico file itself
     * need not exist.
     */
    public String getFaviconLocation() {
        String result = getResourcePath() + File.separator + FAVICON;
        File path = new File(result);
        path.mkdirs();
        return new File(path, "favicon.ico").getAbsolutePath(); //$NON-NLS-1$
    }

    /**
     * For project /p with an empty postfix the result is /p/html. The directory is created on each
     * call.
     */
    public String getGeneratorPath() {
        String result = getProjectPath() + File.separatorChar + "html" //$NON-NLS-1$
                + fGeneratorPathPostFix;
        new File(result).mkdirs();
        return result;
    }

    public String getImageThumbnailDir() {
        String result = getResourcePath() + File.separatorChar + THUMBNAIL_IMAGE;
        new File(result).mkdirs();
        return result;
    }

    public String getImageUsageThumbnailDir() {
        String result = getResourcePath() + File.separatorChar + THUMBNAIL_USAGE;
        new File(result).mkdirs();
        return result;
    }

    public String getName() {
        return fPath.getName();
    }

    public String getProjectPath() {
        return fPath.getAbsolutePath();
    }

    @Override
    public File getProjectPathAsFile() {
        return new File(getProjectPath());
    }

    public String getProjectVersion() {
        return fProjectInformation.getProjectVersion();
    }

    public String getResourcePath() {
        return getProjectPath() + SLASH_RESOURCE;
    }

    public SchemaAction getSchemaAction() {
        return fSchemaAction;
    }

    @Override
    public String getSettingsPath() {
        return getProjectPath() + SLASH_SETTINGS;
    }

    @Override
    public String getTempDbPath() {
        return getProjectPath() + SLASH_TEMP_DATA;
    }

    public String getThumbnailDir() {
        String result = getResourcePath() + File.separatorChar + THUMBNAIL;
        new File(result).mkdirs();
        return result;
    }

    /**
     * Returns true only when .lock exists and cannot be deleted. A lock file that can be deleted
     * is removed as a side effect of this check.
     */
    public boolean isLocked() {
        File lockFile = getLockFile();
        if (!lockFile.exists()) {
            // no lockFile = no lock
            return false;
        }

        // try to delete lockFile
        return !lockFile.delete();
    }

    public boolean isNewProject() {
        if (fSchemaAction == SchemaAction.recreate) {
            return true;
        }
        return false;
    }

    /**
     * The stream is closed before .lock is deleted. The delete still runs if close failed or no
     * lock was ever acquired, and its result is ignored.
     */
    public void releaseLock() {
        try {
            if (fLock != null) {
                fLock.close();
            }
        } catch (IOException e) {
            Assert.log(e);
        }
        getLockFile().delete();
    }

    /**
     * Renames the project directory within its parent. On success fPath points at the new
     * directory, so every derived path follows it. On failure the old path is kept and false is
     * returned.
     */
    public boolean renameTo(String name) {
        if (isLocked()) {
            throw new IllegalStateException("this method may not be called on a open project"); //$NON-NLS-1$
        }

        File newName = new File(fPath.getParentFile(), name);
        boolean success = fPath.renameTo(newName);
        if (success) {
            this.fPath = newName;
            return true;
        }
        return false;
    }

    public void setGeneratorPathPostFix(String postFix) {
        fGeneratorPathPostFix = postFix;
    }

    @Override
    public String toString() {
        return getName();
    }

    public void unzipDb() {
        ProjectDBBackUpManager.unzipDB(new File(getDbPath()));
    }

    @Override
    public void writeVersion(String peldeniaVersion) {
        fProjectInformation.writeVersion(peldeniaVersion, fPath);
    }

    public void zipDb() {
        File dbPath = new File(getDbPath());
        ProjectDBBackUpManager.zipDB(dbPath, getProjectVersion());
    }

    /**
     * Resolved against fPath on each call, so after renameTo it points into the renamed directory.
     */
    File getLockFile() {
        return new File(fPath, LOCKFILE);
    }

    /**
     * An existing directory is accepted as it is. Otherwise the result of mkdirs is checked
     * through Assert.assertState, with the directory in the message.
     */
    private void createDir(File dir) {
        if (dir.exists()) {
            return;
        }

        Assert.assertState(dir.mkdirs(),
                "could not create directory: " + dir); //$NON-NLS-1$
    }

    /**
     * The missing check runs before ProjectInformation.create is called, so the schema action
     * reflects the directory as it was found at construction.
     */
    private void handleProjectFile() {
        fSchemaAction = ProjectInformation.getProjectFileStatus(fPath)
                .isMissing() ? SchemaAction.recreate : SchemaAction.update;

        fProjectInformation = ProjectInformation.create(fPath);
    }
}
