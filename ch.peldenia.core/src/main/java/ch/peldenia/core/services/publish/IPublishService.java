/*
 * Publishing contract: publish reports progress to a listener, cancel stops a running job.
 */
package ch.peldenia.core.services.publish;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IPublishService extends IDisposable {

	void publish(IPublishServiceListener aListener,PublishConfiguration aConfiguration);
	/**
	 * Cancels a running publish job.
	 */
	void cancel();
}
