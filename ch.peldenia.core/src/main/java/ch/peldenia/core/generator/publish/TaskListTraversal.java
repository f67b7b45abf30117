/*
 * Turns a patched tree into publish tasks while it is traversed, and puts each file to upload into
 * the shared files map, keyed by its slash path. getJobList must be called after the traversal; if
 * a handler is given, it appends default jobs after the tree tasks.
 */
package ch.peldenia.core.generator.publish;

import ch.peldenia.core.generator.publish.defJobs.IDefaultJobHandler;
import ch.peldenia.publish.IPublishTaskList;
import ch.peldenia.publish.PublishTaskFactory;
import ch.peldenia.publish.PublishTaskList;

import java.io.File;
import java.util.Map;

public class TaskListTraversal implements ITraverseHandler {

	private final PublishTaskList.ISetup fResult = PublishTaskList.setup();
	private final Map<String, FilePath> fFiles;
	private final String fGeneratorPath;

	
	public TaskListTraversal(Map<String, FilePath> files, String generatorPath) {
		fFiles = files;
		fGeneratorPath = generatorPath;
	}

	public IPublishTaskList getJobList(IDefaultJobHandler defaultJobsHandler) {
		if (defaultJobsHandler != null) {
			defaultJobsHandler.addDefaultJobs(fResult);
		}
		return fResult.asPublishTaskList();
	}
	
	@Override
	public void postVisitChildren(TreeFolder folder) {
		// Emitted after the children's tasks, so a folder is removed only once its files have been
		// removed.
		if (folder.getState() == NodeState.Delete) {
			fResult.addTask(PublishTaskFactory.createRemoveFolderTask(folder.getHandleString()));
		}
	}

	@Override
	public void preVisitChildren(TreeFolder folder) {
		// Emitted before the children's tasks, so a new folder is created before files are added
		// into it.
		if (folder.getState() == NodeState.Add) {
			fResult.addTask(PublishTaskFactory.createAddFolderTask(folder.getHandleString()));
		}
	}

	@Override
	public void visitFile(TreeFile file) {
		if (file.getState() == NodeState.Unmodified) {
			return;
		}
		if (file.getState() == NodeState.Delete) {
			fResult.addTask(PublishTaskFactory.createRemoveFileTask(file.getHandleString()));
		} else {
			// Add and Modified files are recorded for upload; getSize reads the length of the file
			// under the generator path, which is 0 if it is not there.
			fFiles.put(file.getHandleString(), file);
			if (file.getState() == NodeState.Add) {
				fResult.addTask(PublishTaskFactory.createAddBinaryFileTask(file.getHandleString(), getSize(file)));
			} else {
				if (file.getState() == NodeState.Modified) {
					fResult.addTask(PublishTaskFactory.createReplaceBinaryFileTask(file.getHandleString(), getSize(file)));
				} else {
					return;
				}
			}
		}
	}
		
	private long getSize(TreeFile file) {
		return new File(fGeneratorPath, file.getHandleString()).length();
	}
}
