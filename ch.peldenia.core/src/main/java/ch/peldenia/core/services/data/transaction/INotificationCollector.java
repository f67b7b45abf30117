/*
 * Receives change events, either prebuilt or as an entity, an event type and a previous value.
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.notification.ChangeEvent;

public interface INotificationCollector {

	void notifyChange(ChangeEvent ev);

	void notifyChange(IEntity entity, String eventType, Object oldValue);

}
