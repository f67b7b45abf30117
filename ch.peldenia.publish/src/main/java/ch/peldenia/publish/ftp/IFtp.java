/*
 * Operations the publish code needs from an FTP client: connecting, cancelling, transfer mode,
 * working directories, uploads, deletes, renames, directory creation and chmod. FtpPublisher sets
 * the local and remote directories first and then passes bare file names.
 */
package ch.peldenia.publish.ftp;

import ch.peldenia.publish.IElementListener;
import ch.peldenia.publish.ITransferMonitor;

import java.io.File;

public interface IFtp {

	void addRawFolder(String remoteFile);

	void cancelTransfer();

	void chmod(String key, int value);

	void clearProxySettings();

	void connect();

	void deleteDir(String name);

	void deleteFile(String name);

	void disconnect();

	File getLocalDir();

	String getRemoteDir();
	
	void interrupt();
	
	boolean isInterrupted();
	
	void makeDirIfNotExists(String name);
	
	void makeDirsIfNotExists(String name);

	void recursiveDelete(String dirName, IElementListener listener);

	void renameFile(String fileName, String destFileName);

	void setAscii();

	void setBinary();

	void setLocalDir(File file);

	void setRemoteDir(String remoteDir);

	void upload(String localFile, String destFile, ITransferMonitor transferListener);

}
