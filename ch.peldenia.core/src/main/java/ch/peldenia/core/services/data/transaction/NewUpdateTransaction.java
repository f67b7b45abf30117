/*
 * An update transaction assembled from four collaborators, with each call forwarded to one of
 * them: the store for persistence and composite collections, the provider for lookups, the
 * collector for change events and the executor for copy actions. Saving is the only operation that
 * also records an event, so creations reach the collector while deletes and updates produce none
 * here. All four fields are final and set once in the constructor, so the object keeps no other
 * state of its own.
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IEventMap;

public final class NewUpdateTransaction implements IUpdateTransaction {
	private final IEntityStore fStore;
	private final IEntityProvider fProvider;
	private final INotificationCollector fNotificationHandler;
	private final IInsertionExecutor fExecutor;

	public NewUpdateTransaction(final IEntityStore store, final IEntityProvider provider,
			final INotificationCollector notificationHandler, final IInsertionExecutor executor) {
		fStore = store;
		fProvider = provider;
		fNotificationHandler = notificationHandler;
		fExecutor = executor;
	}

	@Override
	public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(final String roleName,
			final IPureEntity parent) {
		return fStore.createCompositeList(roleName, parent);
	}

	@Override
	public <T extends IOwnedSetEntry> ICompositeSet<T> createCompositeSet(final String roleName, final IPureEntity parent) {
		return fStore.createCompsiteSet(roleName, parent);
	}

	@Override
	public void delete(final Object obj) {
		fStore.delete(obj);
	}

	@Override
	public void executeCopyAction(final Runnable runnable) {
		// Copy actions run through the executor, which decides when the runnable executes.
		fExecutor.executeOnInsertionToDomainModel(runnable);

	}

	@Override
	public IEntity getEntity(final String entityTypeId, final int entityId) {
		return fProvider.getEntity(entityTypeId,entityId);
	}

	@Override
	public IEventMap getEvents() {
		return null;
	}

	@Override
	public void notifyChange(final ChangeEvent ev) {
		fNotificationHandler.notifyChange(ev);
	}

	@Override
	public void notifyChange(final IEntity entity, final String eventType, final Object oldValue) {
		fNotificationHandler.notifyChange(entity, eventType, oldValue);
	}

	@Override
	public void save(final IEntity domObj) {
		// The store writes first, so if it throws, no Created event is queued; the saved entity is
		// also passed as the old value.
		fStore.save(domObj);
		notifyChange(domObj, "Created", domObj);
	}

	@Override
	public void update(final Object obj) {
		fStore.update(obj);

	}

}
