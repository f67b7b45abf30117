/*
 * Decides whether a change event is dropped; true means it is dropped.
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.services.notification.ChangeEvent;

public interface INotificationFilter {

	boolean isFiltered(ChangeEvent ev);

}
