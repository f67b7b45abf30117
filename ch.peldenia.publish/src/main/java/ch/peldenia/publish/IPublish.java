/*
 * Remote operations that publish tasks call. They cover uploading or replacing files with a
 * byte-progress monitor, creating one folder or a nested path, setting a mode, and deleting files,
 * folders or whole trees with per-path notifications.
 */
package ch.peldenia.publish;

public interface IPublish {

	/**
	 * The add-file factory task passes the same string as both local and remote path.
	 */
	void addBinaryFile(final String localPath, final String remotePath, final ITransferMonitor monitor)
			throws PublishException;

	void addFolder(final String name) throws PublishException;
	void addFolders(final String name);

	void chmod(final String path, final int mode);
	void cleanRootFolder(final IElementListener listener) throws PublishException;

	void recusriveDelete(final String rootPath, final IElementListener listener);
	void removeFile(String remotePath) throws PublishException;
	void removeFolder(String remotePath) throws PublishException;
	void replaceBinaryFile(String remotePath, ITransferMonitor monitor) throws PublishException;



}
