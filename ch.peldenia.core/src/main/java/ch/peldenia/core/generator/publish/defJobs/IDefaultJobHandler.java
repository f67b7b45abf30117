/*
 * Contract for adding the default publish jobs to a task-list setup.
 */
package ch.peldenia.core.generator.publish.defJobs;

import ch.peldenia.publish.PublishTaskList;

public interface IDefaultJobHandler {

    void addDefaultJobs(PublishTaskList.ISetup taskListSetup);

}
