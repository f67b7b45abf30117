package ch.peldenia.core.model;

import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * The server file of an entity: its directory name and its file name including extension, each
 * changed inside an update transaction.
 */
public interface IFilename {

    /**
     * change the directory name
     *
     * @param transaction
     *            the update context
     * @param dirName
     *            new dir name
     */
    public void changeDirectoryName(IUpdateTransaction transaction, final String dirName);

    /**
     * change the filename name
     *
     * @param transaction
     *            the update context
     * @param fileName
     *            new file name
     */
    public void changeFileName(IUpdateTransaction transaction, final String fileName);

    /**
     * @return on server parent directory
     */
    public String getDirectoryName();

    /**
     * @return the file name including extension
     */
    public String getFileNameWithExtension();

}
