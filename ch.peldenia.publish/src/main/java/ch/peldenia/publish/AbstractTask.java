/*
 * Base class for publish tasks. It holds a task's type, path, size and current label, and wraps
 * the subclass's doApply so that a PublishException sets the failed flag and is rethrown only for
 * critical tasks. Subclasses report progress through notifyProgressMonitor and relabel through
 * changeLabel. Both forward to the monitor and label listener when these have been set. Tasks
 * compare by type alone.
 */
package ch.peldenia.publish;

import ch.peldenia.publish.nls.Messages;
import ch.peldenia.util.assertion.Assert;

public abstract class AbstractTask implements IPublishTask {

	private final TaskType fTaskType;
	private final long fSize;
	private final String fPathString;
	private final boolean fIsCriticalTask;

	private ITransferMonitor fMonitor;
	private ILabelListener fLabelListener;

	private long fBytesTransferred;
	private String fLabel;
	private boolean fExecuted = false;
	private boolean fFailed = false;

	public AbstractTask(final TaskType taskType, final String item, final boolean isCriticalTask) {
		// A size of -1 marks an unknown size, for which getPOC reports 0.
		this(taskType, item, -1, isCriticalTask);
	}

	public AbstractTask(final TaskType taskType, final String item, final long size, final boolean isCriticalTask) {
		fTaskType = taskType;
		// The label starts as the item path and can change later through changeLabel, while the
		// path stays fixed.
		this.fLabel = item;
		fPathString = item;
		fIsCriticalTask = isCriticalTask;
		fSize = size;
	}

	@Override
	public final void apply(final IPublish publish) throws PublishException {
		Assert.assertParamNotNull(publish, Messages.pub_1);

		try {
			doApply(publish);
		} catch (final PublishException t) {
			fFailed = true;
			if (isCriticalTask()) {
				throw t;
			}
		}

		// This is reached unless the exception was rethrown, so a failed non-critical task ends up
		// both executed and failed.
		fExecuted = true;
	}

	protected abstract void doApply(final IPublish publish);

	@Override
	public int compareTo(final IPublishTask other) {
		// Tasks of equal type compare as 0, so a stable sort keeps their insertion order.
		return fTaskType.compareTo(other.getType());
	}

	public String getLabel() {
		return fLabel;
	}

	@Override
	public final String getPathString() {
		return fPathString;
	}

	@Override
	public int getPOC() {
		// A size of zero means nothing is left to transfer, so the task counts as complete.
		if (fSize == 0) {
			return 100;
		}

		// An unknown size (negative) gives no percentage.
		if (fSize < 0) {
			return 0;
		}

		// The multiplication is done in long before the int cast. For example, 512 of 2048 bytes
		// gives 51200 / 2048 = 25.
		return (int) (fBytesTransferred * 100 / fSize);
	}

	@Override
	public long getSize() {
		return fSize;
	}

	@Override
	public TaskType getType() {
		return fTaskType;
	}

	@Override
	public boolean isExecuted() {
		return fExecuted;
	}

	@Override
	public boolean isFailed() {
		return fFailed;
	}

	@Override
	public final void setLabelListener(final ILabelListener listener) {
		this.fLabelListener = listener;
	}

	@Override
	public final void setTransferMonitor(final ITransferMonitor monitor) {
		this.fMonitor = monitor;
	}

	@Override
	public String toString() {
		return Messages.pub_3 + fTaskType + " " + fLabel; //$NON-NLS-1$
	}

	protected final void changeLabel(final String value) {
		this.fLabel = value;
		labelChanged();
	}

	protected final boolean isCriticalTask() {
		return fIsCriticalTask;
	}

	protected final void labelChanged() {
		if (fLabelListener != null) {
			fLabelListener.labelChanged(getLabel());
		}
	}

	protected final void notifyProgressMonitor(final long bytesTransferred) {
		// The count is stored before the null check, so getPOC stays current even when no monitor
		// is attached.
		this.fBytesTransferred = bytesTransferred;

		if (fMonitor == null) {
			return;
		}
		fMonitor.bytesTransferred(bytesTransferred);
	}
}
