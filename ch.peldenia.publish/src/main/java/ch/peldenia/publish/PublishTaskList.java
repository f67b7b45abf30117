/*
 * Task list built through setup(). Tasks are added via the ISetup builder, and asPublishTaskList
 * sorts them by type before returning the list. applyOn then runs them in that order, asking the
 * listener before each one and handing it the remaining tasks when one throws.
 */
package ch.peldenia.publish;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PublishTaskList implements IPublishTaskList {

	public interface ISetup {

		ISetup addTask(IPublishTask task);
		IPublishTaskList asPublishTaskList();

	}

	public static ISetup setup() {
		final PublishTaskList tasks = new PublishTaskList();
		return new ISetup() {
			@Override
			public ISetup addTask(final IPublishTask task) {
				// The builder writes straight into the private list of the instance it returns.
				tasks.fTasks.add(task);
				return this;
			}

			@Override
			public PublishTaskList asPublishTaskList() {
				// Sorting runs on each call; tasks added later through the same builder also land
				// in the returned list.
				tasks.prepare();
				return tasks;
			}
		};
	}

	private final List<IPublishTask> fTasks = new ArrayList<>();

	@Override
	public void applyOn(final IPublish publish) throws PublishException {
		applyOn(publish, new TaskProgressListenerAdapter());
	}

	@Override
	public void applyOn(final IPublish publish, final IPublishListener listener) {
		Assert.assertParamNotNull(listener, "Listener cannot be null"); //$NON-NLS-1$

		int idx = 0;
		try {
			for (final IPublishTask task : fTasks) {
				if (!listener.beforeApply(task)) {
					// Stopping here skips signalDone, so the listener gets no completion call.
					return;
				}

				task.apply(publish);
				listener.afterApply(task);

				// idx counts completed tasks. If the third of five tasks throws, idx is 2 and
				// onError receives tasks three to five, including the failing one.
				idx++;
			}

			listener.signalDone();
		} catch (final PublishException e) {
			// Only critical tasks rethrow from apply, so failures of non-critical tasks never
			// reach this handler. The sublist is a view backed by fTasks.
			listener.onError(e, fTasks.subList(idx, fTasks.size()));
		}
	}

	@Override
	public int getTaskCount() {
		return fTasks.size();
	}

	@Override
	public boolean isEmpty() {
		return fTasks.isEmpty();
	}

	@Override
	public Iterator<IPublishTask> iterator() {
		return fTasks.iterator();
	}

	@Override
	public IPublishTask[] toArray() {
		return fTasks.toArray(new IPublishTask[getTaskCount()]);
	}

	void prepare() {
		Collections.sort(fTasks);
	}

}
