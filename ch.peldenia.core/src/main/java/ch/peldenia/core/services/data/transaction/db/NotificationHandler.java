/*
 * Collects change events into a type map, dropping those the filter rejects, and on dispatch hands
 * the whole map to the notification service found through the injector. The default constructor
 * uses a filter that accepts every event.
 */
package ch.peldenia.core.services.data.transaction.db;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.transaction.INotificationFilter;
import ch.peldenia.core.services.data.transaction.INotificationHandler;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.notification.TypeMap;
import ch.peldenia.util.assertion.Assert;

public final class NotificationHandler implements INotificationHandler {
	protected TypeMap fEvents = new TypeMap();
	private final INotificationFilter fFilter;

	public NotificationHandler() {
		this(new INotificationFilter() {
			@Override
			public boolean isFiltered(final ChangeEvent ev) {
				return false;
			}
		});
	}

	public NotificationHandler(final INotificationFilter filter) {
		// A null filter fails here at construction rather than on the first event.
		Assert.assertParamNotNull(filter, "INotificationFilter cannot be nulll");
		fFilter = filter;
	}

	@Override
	public void dispatchChanges() {
		// An empty map skips the service lookup entirely.
		if (!fEvents.hasEvents()) {
			return;
		}
		InjectorProvider.getInstance(INotificationService.class).notifyChanges(fEvents);
	}

	@Override
	public void notifyChange(final ChangeEvent event) {
		if (fFilter.isFiltered(event)) {
			return;
		}
		fEvents.add(event);
	}

	@Override
	public void notifyChange(final IEntity entity, final String eventType, final Object oldValue) {
		// Wraps the parts in a ChangeEvent so the filter sees every event the same way.
		notifyChange(new ChangeEvent(entity, eventType, oldValue));
	}
}
