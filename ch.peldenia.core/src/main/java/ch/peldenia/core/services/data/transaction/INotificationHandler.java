/*
 * A collector that can also dispatch the changes it has gathered.
 */
package ch.peldenia.core.services.data.transaction;

public interface INotificationHandler extends INotificationCollector {

	void dispatchChanges();

}
