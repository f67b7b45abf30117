/*
 * Builds the concrete tasks as anonymous AbstractTask subclasses whose doApply each calls one
 * IPublish operation. Upload tasks carry a size and feed the IPublish progress callback into
 * notifyProgressMonitor, so getPOC can compute a percentage. The add-file, add-folder,
 * replace-file, root-path and critical custom tasks are critical, so their PublishException
 * reaches PublishTaskList.applyOn and ends the run. The others only mark themselves failed and let
 * later tasks continue.
 */
package ch.peldenia.publish;

import ch.peldenia.publish.IPublishTask.TaskType;
import ch.peldenia.publish.nls.Messages;

public class PublishTaskFactory {

	/**
	 * Folder name shared by the data-folder task and the chmod task.
	 */
	private static final String DATA_DIR = "_data"; //$NON-NLS-1$

	/**
	 * The size is kept so progress can be shown as a percentage; a negative size makes getPOC
	 * return 0.
	 */
	public static IPublishTask createAddBinaryFileTask(final String file, final long size) {
 		return new AbstractTask(TaskType.ADD_FILE, file, size, true) {
			@Override
			public void doApply(final IPublish publish) throws PublishException {
				// The same string is used as both the local and the remote path.
				publish.addBinaryFile(file, file, new ITransferMonitor() {
					@Override
					public void bytesTransferred(final long value) {
						notifyProgressMonitor(value);
					}
				});
			}

			@Override
			public String getActionLabel() {
				return Messages.pub_6;
			}

			@Override
			public boolean isUpload() {
				return true;
			}
		};
	}

	public static IPublishTask createAddFolderTask(final String folder) {
		return new AbstractTask(TaskType.ADD_FOLDER, folder, true) {
			@Override
			public void doApply(final IPublish publish) throws PublishException {
				publish.addFolder(folder);
			}

			@Override
			public String getActionLabel() {
				return Messages.pub_8;
			}

			@Override
			public boolean isUpload() {
				return false;
			}
		};
	}

	/**
	 * This task is non-critical, so a failed chmod only sets the failed flag. Its getLabel
	 * override returns a fixed message rather than the empty item.
	 */
	public static IPublishTask createChmod() {
		return new AbstractTask(TaskType.CHOMOD, "", false) { //$NON-NLS-1$

			@Override
			public String getActionLabel() {
				return Messages.pub_37;
			}

			@Override
			public String getLabel() {
				return Messages.pub_38;
			}

			@Override
			public boolean isUpload() {
				return false;
			}

			@Override
			protected void doApply(final IPublish publish) {
				publish.chmod(DATA_DIR, (777));
			}
		};
	}

	public static IPublishTask createCleanRootFolder() {
		return new AbstractTask(TaskType.CLEAN_FOLDER, "", false) { //$NON-NLS-1$

			@Override
			public String getActionLabel() {
				return Messages.pub_16;
			}

			@Override
			public boolean isUpload() {
				return false;
			}

			@Override
			protected void doApply(final IPublish publish) {
				// Each deleted path relabels the task, and the final label below replaces the last
				// path once cleaning returns. If cleanRootFolder throws, that final relabel is
				// skipped and the last path stays shown.
				publish.cleanRootFolder(new IElementListener() {
					@Override
					public void changed(final String path) {
						changeLabel(Messages.pup_32 + path);
					}
				});

				changeLabel(Messages.pup_33);
			}
		};
	}

	/**
	 * Critical variant: an exception from the runnable stops the remaining tasks.
	 */
	public static IPublishTask createCriticalCustomCommandTaskFor(final IPublishRunnable runnable, final String label) {
		return new CustomTask(runnable, label, true);
	}

	/**
	 * Non-critical variant: a failing runnable only marks this task failed.
	 */
	public static IPublishTask createCustomCommandTaskFor(final IPublishRunnable runnable, final String label) {
		return new CustomTask(runnable, label, false);
	}

	/**
	 * This task has type ADD_FOLDER, so after sorting it runs among the other folder-creation
	 * tasks in insertion order.
	 */
	public static IPublishTask createDataFolder() {
		return new AbstractTask(TaskType.ADD_FOLDER, "", false) { //$NON-NLS-1$

			@Override
			public String getActionLabel() {
				return Messages.pub_8;
			}

			@Override
			public String getLabel() {
				return Messages.pup_30;
			}

			@Override
			public boolean isUpload() {
				return false;
			}

			@Override
			protected void doApply(final IPublish publish) {
				publish.addFolder(DATA_DIR);
			}
		};
	}

	public static IPublishTask createRecursiveDeleteTask(final String rootPath) {
		// This task has type CLEAN_FOLDER, so it sorts after root creation and before every add,
		// replace or remove task.
		return new AbstractTask(TaskType.CLEAN_FOLDER, "", false) { //$NON-NLS-1$

			@Override
			public String getActionLabel() {
				return Messages.pub_16;
			}

			@Override
			public boolean isUpload() {
				return false;
			}

			@Override
			protected void doApply(final IPublish publish) {
				// Per-path relabeling works as in the clean-root task; the final label is likewise
				// skipped when the delete throws.
				publish.recusriveDelete(rootPath, new IElementListener() {
					@Override
					public void changed(final String path) {
						changeLabel(Messages.pup_32 + path);
					}
				});

				changeLabel(Messages.pup_33);
			}
		};
	}

	/**
	 * REMOVE_FILE sorts after ADD_FILE and REPLACE_FILE, so in a prepared list removals run after
	 * uploads.
	 */
	public static IPublishTask createRemoveFileTask(final String file) {
		return new AbstractTask(TaskType.REMOVE_FILE, file, false) {
			@Override
			public void doApply(final IPublish publish) throws PublishException {
				publish.removeFile(file);
			}

			@Override
			public String getActionLabel() {
				return Messages.pub_10;
			}

			@Override
			public boolean isUpload() {
				return false;
			}
		};
	}

	/**
	 * REMOVE_FOLDER sorts after REMOVE_FILE, so a folder's files are removed before the folder
	 * itself.
	 */
	public static IPublishTask createRemoveFolderTask(final String folder) {
 		return new AbstractTask(TaskType.REMOVE_FOLDER, folder, false) {
			@Override
			public void doApply(final IPublish publish) throws PublishException {
				publish.removeFolder(folder);
			}

			@Override
			public String getActionLabel() {
				return Messages.pub_12;
			}

			@Override
			public boolean isUpload() {
				return false;
			}
		};
	}

	public static IPublishTask createReplaceBinaryFileTask(final String file, final long size) {
 		return new AbstractTask(TaskType.REPLACE_FILE, file, size, true) {
			@Override
			public void doApply(final IPublish publish) throws PublishException {
				// Only the remote path is passed, unlike the add-file task.
				publish.replaceBinaryFile(file, new ITransferMonitor() {
					@Override
					public void bytesTransferred(final long value) {
						notifyProgressMonitor(value);
					}
				});
			}

			@Override
			public String getActionLabel() {
				return Messages.pub_14;
			}

			@Override
			public boolean isUpload() {
				return true;
			}
		};
	}

	/**
	 * CREATE_ROOT_DIR is the first TaskType, so this task sorts ahead of every other type, and
	 * being critical its failure ends the run.
	 */
	public static IPublishTask createRootPath(final String rootPath) {
		return new AbstractTask(TaskType.CREATE_ROOT_DIR, "", true) { //$NON-NLS-1$

			@Override
			public String getActionLabel() {
				return Messages.pub_8;
			}

			@Override
			public String getLabel() {
				return Messages.pup_31;
			}

			@Override
			public boolean isUpload() {
				return false;
			}

			@Override
			protected void doApply(final IPublish publish) {
				publish.addFolders(rootPath);
			}
		};
	}

}
