/*
 * Runs publish task lists over one IFtp connection. publish connects, tells the listener, lets the
 * task list call back into the add, remove and replace methods, and disconnects in a finally
 * block. Most file operations first pass their relative path to the location handler, which moves
 * the shared IFtp local and remote directories to the path's parent. They then act on the bare
 * file name. The anonymous IDirLocation lets the handler read and set those IFtp directories as
 * strings.
 */
package ch.peldenia.publish.ftp;

import ch.peldenia.publish.IElementListener;
import ch.peldenia.publish.IPublish;
import ch.peldenia.publish.IPublishListener;
import ch.peldenia.publish.IPublishTask;
import ch.peldenia.publish.IPublishTaskList;
import ch.peldenia.publish.IPublisher;
import ch.peldenia.publish.ITransferMonitor;
import ch.peldenia.publish.PublishException;
import ch.peldenia.publish.TaskProgressListenerAdapter;
import ch.peldenia.util.assertion.Assert;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class FtpPublisher implements IPublisher, IPublish {

	/**
	 * Suffix added to the remote name while a replacement upload runs; see doReplacFile.
	 */
	public static final String TEMP_FILE_POSTFIX = ".wtmp"; //$NON-NLS-1$

	/**
	 * Shared connection whose current local and remote directories are state that
	 * assertLocationFor changes before most operations.
	 */
	protected IFtp fFtp;

	private final ILocationHandler fLocationHandler;

	/**
	 * Until setPublishListener is called, an error passed to onError is thrown as a
	 * PublishException whose message is the open tasks' text.
	 */
	private IPublishListener fListener = defaultListener();


	/**
	 * getLocalDir maps a null IFtp local directory to "", so the handler's equals comparison never
	 * runs on null.
	 */
	private final IDirLocation fDirLocation = new IDirLocation() {

		public String getLocalDir() {
			final File localDir = fFtp.getLocalDir();
			return localDir != null ? localDir.toString() : ""; //$NON-NLS-1$
		}

		public String getRemoteDir() {
			return fFtp.getRemoteDir();
		}

		public void setLocalDir(final String dir) {
			fFtp.setLocalDir(new File(dir));
		}

		public void setRemoteDir(final String dir) {
			fFtp.setRemoteDir(dir);
		}


	};

	/**
	 * Both arguments are checked by Assert and must be non-null.
	 */
	public FtpPublisher(final IFtp ftp, final ILocationHandler locationHandler) {
		Assert.assertParamNotNull(ftp);
		Assert.assertParamNotNull(locationHandler);
		fFtp = ftp;
		fLocationHandler = locationHandler;
	}

	/**
	 * Only localFile chooses the directories; remoteFile contributes just its last name component.
	 * For example "img/a.png" moves to the "img" directories and uploads "a.png".
	 */
	public void addBinaryFile(final String localFile, final String remoteFile, final ITransferMonitor monitor)
			throws PublishException {
		assertLocationFor(localFile);
		fFtp.setBinary();
		fFtp.upload(extractFileName(localFile), extractFileName(remoteFile), monitor);
	}

	/**
	 * Creates the folder's last name component inside the remote directory of its parent.
	 */
	public void addFolder(final String folder) throws PublishException {
		assertLocationFor(folder);
		fFtp.makeDirIfNotExists(extractFileName(folder));
	}
	
	/**
	 * Does not move the location first; rootPath is passed on unchanged.
	 */
	public void addFolders(final String rootPath) {
		fFtp.makeDirsIfNotExists(rootPath);
	}



	public void cancel() {
		fFtp.cancelTransfer();
	}

	/**
	 * With "" the parent is empty, so both working directories are reset to the roots before the
	 * chmod.
	 */
	public void chmod(final String path, final int value) {
		assertLocationFor(""); //$NON-NLS-1$
		fFtp.chmod(path, value);
	}

	/**
	 * Deletes under the remote root, reporting each element to the listener.
	 */
	public void cleanRootFolder(final IElementListener listener) throws PublishException {
		assertLocationFor(""); //$NON-NLS-1$
		fFtp.recursiveDelete(fLocationHandler.getRemoteRoot(), listener);
	}



	/**
	 * An empty list returns without connecting. A failed connect goes to onConnectionError and
	 * ends the call. Once connected, disconnect runs even when applyOn throws.
	 */
	public void publish(final IPublishTaskList tasks) {
		if (tasks.isEmpty()) return;
		try {
			fFtp.connect();
		} catch (final PublishException e) {
			fListener.onConnectionError(e);
			return;
		}
		try {
			fListener.connected();
			tasks.applyOn(this, fListener);
		} finally {
			gracefullDisconnect();
		}
	}

	/**
	 * rootPath is appended to a root that already ends with "/", so root "/site/" and "img" give
	 * "/site/img".
	 */
	public void recusriveDelete(final String rootPath, final IElementListener listener) {
		assertLocationFor(""); //$NON-NLS-1$
		fFtp.recursiveDelete(fLocationHandler.getRemoteRoot() + rootPath, listener);
	}

	/**
	 * Deletes the bare name in the remote directory of the file's parent.
	 */
	public void removeFile(final String file) throws PublishException {
		assertLocationFor(file);
		fFtp.deleteFile(extractFileName(file));
	}

	public void removeFolder(final String folder) throws PublishException {
		assertLocationFor(folder);
		fFtp.deleteDir(extractFileName(folder));
	}

	/**
	 * Binary mode is set before the temp-name upload in doReplacFile.
	 */
	public void replaceBinaryFile(final String file, final ITransferMonitor monitor)
			throws PublishException {
		fFtp.setBinary();
		doReplacFile(file, monitor);
	}



	public void setPublishListener(final IPublishListener listener) {
		fListener = listener;
	}


	/**
	 * The handler skips the change when the local directory already matches.
	 */
	private void assertLocationFor(final String file) {
		fLocationHandler.handle(fDirLocation, file);
	}

	/**
	 * Only onError is overridden here; the other callbacks come from TaskProgressListenerAdapter.
	 */
	private IPublishListener defaultListener() {
		return new TaskProgressListenerAdapter() {

			@Override
			public void onError(final PublishException e, final List<IPublishTask> openTasks) {
				throw new PublishException(openTasks.toString(), e);
			}

		};
	}



	/**
	 * For "css/site.css" the directories move to "css". Local "site.css" is uploaded as remote
	 * "site.css.wtmp", remote "site.css" is deleted, and the temp file is renamed to "site.css".
	 * If upload throws, the delete and rename never run and the old remote file stays.
	 */
	private void doReplacFile(final String file, final ITransferMonitor monitor) {
		assertLocationFor(file);
		final String fileName = extractFileName(file);

		fFtp.upload(extractFileName(fileName), extractFileName(fileName + TEMP_FILE_POSTFIX), monitor);
		fFtp.deleteFile(fileName);
		fFtp.renameFile(fileName + TEMP_FILE_POSTFIX, fileName);
	}

	/**
	 * Uses java.io.File, so the platform separator decides the split; "a/b/c.txt" gives "c.txt".
	 */
	private String extractFileName(final String file) {
		return new File(file).getName();
	}


	/**
	 * A disconnect failure goes to onError with an empty open-task list; with the default listener
	 * that throws again.
	 */
	private void gracefullDisconnect() {
		try {
			fFtp.disconnect();
		} catch (final PublishException e) {
			fListener.onError(e, Collections.<IPublishTask>emptyList());
		}
	}





}
