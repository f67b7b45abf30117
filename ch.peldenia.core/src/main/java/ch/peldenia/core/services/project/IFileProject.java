/*
 * Contract of a project stored as a directory. It offers path accessors for the database,
 * resources, thumbnails and generated output, lock handling, database zip and backup operations,
 * and version and schema information. FileProjectService drives it through acquireLock and unzipDb
 * on open, and through zipDb and releaseLock on close.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.core.services.data.Database.SchemaAction;

import java.io.File;

public interface IFileProject {

    void acquireLock();

    void backUpDb(String currentPeldeniaVersion);

    boolean canWriteProjectFile();

    String getDbPath();

    String getDefaultImagePath();

    String getDesignImageThumbnailDir();

    String getFaviconGenLocation();

    String getFaviconLocation();

    /**
     * @return the path to store the generated content
     */
    String getGeneratorPath();

    String getImageThumbnailDir();

    String getImageUsageThumbnailDir();

    String getName();

    String getProjectPath();

    File getProjectPathAsFile();

    String getProjectVersion();

    String getResourcePath();

    SchemaAction getSchemaAction();

    String getSettingsPath();

    String getTempDbPath();

    /** The location to where the thumbnails are stored **/
    String getThumbnailDir();

    /**
     * In FileProject, true means the lock file exists and could not be deleted.
     */
    boolean isLocked();

    boolean isNewProject();

    void releaseLock();

    boolean renameTo(String name);

    void setGeneratorPathPostFix(String postFix);

    void unzipDb();

    void writeVersion(String peldeniaVersion);

    void zipDb();

}
