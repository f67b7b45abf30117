/*
 * Static factory for notification handlers: one that keeps every event, and one that drops events
 * whose type is "ParagraphAdded".
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.services.data.transaction.db.NotificationHandler;
import ch.peldenia.core.services.notification.ChangeEvent;

public class NotificationHandlerFactory {
	public static INotificationHandler createDefault() {
		return new NotificationHandler();
	}

	public static INotificationHandler createHandlerThatFiltersAddParagraphEvents() {
		return new NotificationHandler(getAddParagraphFilter());
	}

	private static INotificationFilter getAddParagraphFilter() {
		return new INotificationFilter() {
			@Override
			public boolean isFiltered(final ChangeEvent ev) {
				// Exact, case-sensitive match; an event with a null type would throw a
				// NullPointerException here.
				return ev.getEventType().equals("ParagraphAdded");
			}
		};
	}

	/**
	 * The private constructor prevents instantiation.
	 */
	private NotificationHandlerFactory() {
	}
}
