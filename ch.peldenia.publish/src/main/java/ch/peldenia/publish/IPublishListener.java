/*
 * Callbacks around running a task list; a false from beforeApply stops the run before that task.
 */
package ch.peldenia.publish;

import java.util.List;

public interface IPublishListener {

	void afterApply(IPublishTask task);

	boolean beforeApply(IPublishTask task);

	void connected();

	void onConnectionError(PublishException e);

	void onError(PublishException e, List<IPublishTask> openTasks);

	void signalDone();
}
