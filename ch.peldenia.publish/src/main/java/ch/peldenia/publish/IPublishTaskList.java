/*
 * An iterable collection of tasks that can be applied to a publish target, optionally reporting to
 * a listener.
 */
package ch.peldenia.publish;

public interface IPublishTaskList extends Iterable<IPublishTask> {
	void applyOn(IPublish publish) throws PublishException;
	void applyOn(IPublish publish, IPublishListener listener) throws PublishException;
	int getTaskCount();
	boolean isEmpty();
	public IPublishTask[] toArray();
}
