/*
 * Listener with empty callbacks, letting subclasses override only what they need.
 */
package ch.peldenia.publish;

import java.util.List;

public class TaskProgressListenerAdapter implements IPublishListener {

	@Override
	public void afterApply(final IPublishTask task) {
	}

	@Override
	public boolean beforeApply(final IPublishTask task) {
		// Returning true lets applyOn run every task.
		return true;
	}

	@Override
	public void connected() {
	}

	@Override
	public void onConnectionError(final PublishException e) {
	}

	@Override
	public void onError(final PublishException e, final List<IPublishTask> openTasks) {
	}

	@Override
	public void signalDone() {
	}

}
