/*
 * Adds the search-index upload steps to a publish task list. It first reads the search flag and
 * the current project's generator path on the SWT display thread, and returns without adding
 * anything when search is disabled. Otherwise it queues these tasks in order: an optional
 * recursive delete of the server index folder, creation of that folder, and one binary-file upload
 * per file found in the local index directory. If the local directory cannot be listed, it throws
 * a PeldeniaException.
 */
package ch.peldenia.websearch;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.generator.publish.defJobs.ITaskFactory;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.publish.PublishTaskFactory;
import ch.peldenia.publish.PublishTaskList;
import ch.peldenia.util.Constants;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.websearch.nls.Messages;

import java.io.File;

import org.eclipse.swt.widgets.Display;

public class LuceneIndexTaskFactory implements ITaskFactory
{
	public void addTasks(final PublishTaskList.ISetup taskListSetup, final boolean isCleanServer)
	{
		// init local variables
		final boolean[] isSearchEnabled = new boolean[1];
		// One-element arrays let the anonymous Runnable hand its results back, because it can only
		// capture final locals.
		final String[] generatorPath = new String[1];
		// syncExec blocks until run() has finished, so both array slots are filled before they are
		// read below.
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				isSearchEnabled[0] = PeldeniaWorkbench.isSearchEnabled();
				final IProject currentProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
				generatorPath[0] = currentProject.getGeneratorPath();
			}
		});

		//
		// abort if search-service is disabled
		//
		if (isSearchEnabled[0] == false)
		{
			return;
		}

		//
		// add all lucene-index files
		final String serverIndexDir = Constants.LUCENE_PATH.replace(File.separator, "/");

		// delete old index-files
		if (isCleanServer == false)
		{
			// With isCleanServer true, no delete task is queued and only the folder and file tasks
			// are added.
			taskListSetup.addTask(PublishTaskFactory.createRecursiveDeleteTask(serverIndexDir));
		}

		// create index-dir on server
		taskListSetup.addTask(PublishTaskFactory.createAddFolderTask(serverIndexDir));

		// get all local lucene index-files
		final File indexDirectory = new File(generatorPath[0], Constants.LUCENE_PATH);
		// listFiles returns null when the path is not a readable directory, which is different
		// from an empty array.
		final File[] indexFiles = indexDirectory.listFiles();
		if (indexFiles == null)
		{
			throw new PeldeniaException("", Messages.websearch3);
		}
		// add all files from indexFiles to the taskList
		for (final File file : indexFiles)
		{
			// Server paths always use "/", so a separator of "\" in LUCENE_PATH is converted
			// before being joined to the file name.
			final String filename = serverIndexDir + "/" + file.getName();
			final long length = file.length();
			// Only the name and byte length go into the task, and the local file is not opened
			// here.
			taskListSetup.addTask(PublishTaskFactory.createAddBinaryFileTask(filename, length));
		}
	}
}
