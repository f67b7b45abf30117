/*
 * Work run by a custom task, given the target plus progress and label callbacks.
 */
package ch.peldenia.publish;

public interface IPublishRunnable {
	void run(final IPublish publish, final ITransferMonitor monitor, final ILabelListener labelListener);
}
