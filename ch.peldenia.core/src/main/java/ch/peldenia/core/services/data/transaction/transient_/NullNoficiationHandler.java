/*
 * No-op notification handler shared through sInstance, the only instance the private constructor
 * allows. Changes reported through either notifyChange overload are dropped, and dispatchChanges
 * has nothing queued to send, so callers get no change events.
 */
package ch.peldenia.core.services.data.transaction.transient_;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.transaction.INotificationHandler;
import ch.peldenia.core.services.notification.ChangeEvent;

public final class NullNoficiationHandler implements INotificationHandler {
    public static final INotificationHandler sInstance = new NullNoficiationHandler();

    private NullNoficiationHandler() {
        // Hide Constructor
    }

    @Override
    public void dispatchChanges() {
        // do nothing
    }

    /**
     * The event is ignored; nothing is recorded for a later dispatchChanges.
     */
    @Override
    public void notifyChange(ChangeEvent ev) {
        // do nothing
    }

    /**
     * Same as the other overload: source, event type and info are all discarded.
     */
    @Override
    public void notifyChange(IEntity source, String eventType, Object info) {
        // do nothing
        
    }
}
