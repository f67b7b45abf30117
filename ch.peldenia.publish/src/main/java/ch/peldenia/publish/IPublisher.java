/*
 * Publishes a task list, with a settable listener and a cancel operation.
 */
package ch.peldenia.publish;

public interface IPublisher {

	void cancel();

	void publish(IPublishTaskList taskList);

	void setPublishListener(IPublishListener listener);

}
