package ch.peldenia.publish;

import ch.peldenia.publish.nls.Messages;

/**
 * Wraps a user-supplied runnable as a CUSTOM_COMMAND task, which sorts after every other type.
 */
public final class CustomTask extends AbstractTask implements IPublishTask {

	/**
	 * Lets the runnable report progress and label changes through this task, so they reach the
	 * monitor and listener set on it.
	 */
	private class ListenerHandler implements ITransferMonitor, ILabelListener {
		@Override
		public void bytesTransferred(final long count) {
			notifyProgressMonitor(count);
		}

		@Override
		public void labelChanged(final String newLabel) {
			changeLabel(newLabel);
		}
	}

	private final ListenerHandler fHandler = new ListenerHandler();
	private final IPublishRunnable fRunnable;

	/**
	 * Creates a user defined task.
	 *
	 * @param runnable The runnable to execute - cannot be null
	 * @param label A label for UI question - cannot be null
	 * @param isCriticalTask If true exceptions in the task will be re-thrown
	 */
	public CustomTask(final IPublishRunnable runnable, final String label, final boolean isCriticalTask) {
		super(TaskType.CUSTOM_COMMAND, label, isCriticalTask);
		fRunnable = runnable;

	}

	@Override
	public String getActionLabel() {
		return Messages.pub_16;
	}

	@Override
	public boolean isUpload() {
		return false;
	}

	@Override
	protected void doApply(final IPublish publish) {
		fRunnable.run(publish, fHandler, fHandler);
	}

}
