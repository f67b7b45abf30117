package ch.peldenia.core.services.publish;

import ch.peldenia.publish.IPublishTask;
import ch.peldenia.publish.IPublishTaskList;
import ch.peldenia.publish.PublishException;

/**
 * Callbacks come from the publish thread, not the UI thread. After a connect or publish error,
 * done is not called.
 */
public interface IPublishServiceListener {

	/**
	 * Prepares Job List
	 */
	void prepareJobList();

	/**
	 * JobList Prepared
	 */
	void jobListPrepared(IPublishTaskList aTaskList);

	/**
	 * Connected to the server.
	 */
	void connected();

	/**
	 * A Connection error occurs
	 */
	void onConnectError(PublishException aError);

	/**
	 * A publish error occurs.
	 */
	void onPublishError(PublishException aError);

	/**
	 * Before Task Applied to Server
	 */
	void beforeTask(IPublishTask eTask);

	/**
	 * Task Applied to Server
	 */
	void afterTask(IPublishTask eTask);

	/**
	 * Publish Done
	 */
	void done();
}
