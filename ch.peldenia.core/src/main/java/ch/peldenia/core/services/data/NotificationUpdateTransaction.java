/*
 * Update transaction over a Hibernate session that also accepts change events and collects them in
 * the inherited fEvents list.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.core.services.notification.ChangeEvent;

import org.hibernate.Session;

class NotificationUpdateTransaction extends UpdateTransaction {

	public NotificationUpdateTransaction(Session session) {
		super(session);
	}

	public void notifyChange(ChangeEvent event) {
		fEvents.add(event);
	}

}
