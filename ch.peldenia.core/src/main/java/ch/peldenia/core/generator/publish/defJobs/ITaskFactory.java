/*
 * Contract for contributing publish tasks, given whether the server is cleaned.
 */
package ch.peldenia.core.generator.publish.defJobs;

import ch.peldenia.publish.PublishTaskList;

public interface ITaskFactory {

	void addTasks(PublishTaskList.ISetup taskListSetup, boolean cleanServer);

}
