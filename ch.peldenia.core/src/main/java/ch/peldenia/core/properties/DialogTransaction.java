/*
 * Stands in as the IUpdateTransaction for the properties dialog, so edits made there touch no
 * stored data. Composite lists and sets are plain in-memory collections, and most other calls do
 * nothing or return null. Only save has an effect: it gives each entity the next number from a
 * running counter.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.collection.NonPersistentList;
import ch.peldenia.core.services.data.collection.NonPersistentSet;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IEventMap;

/**
 * Implementation of IUpdateTransaction that is used from the PropertiesDialog.
 */

public class DialogTransaction implements IUpdateTransaction {

	/**
	 * Next id for save(); it starts at 1 and goes up by one on each save, so the first saved
	 * entity gets 1 and the second gets 2.
	 */
	private int fCurrentId= 1;

	@Override
	public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(String name, IPureEntity temporaryOwner) {
		// Name and owner are ignored, so every call gets a new, empty list that is not tied to any
		// store.
		return new NonPersistentList<T>();
	}

	@Override
	public <T extends IOwnedSetEntry> ICompositeSet<T> createCompositeSet(String name, IPureEntity temporaryOwner) {
		return new NonPersistentSet<T>();
	}

	@Override
	public void delete(Object entity) {
	}

	public void disableCopyFromBlueprint() {
	}

	public void enableCopyFromBlueprint() {
	}

	@Override
	public void executeCopyAction(Runnable procedure) {
	}

	@Override
	public IEntity getEntity(String typeId, int id) {
		return null;
	}

	@Override
	public IEventMap getEvents() {
		return null;
	}

	@Override
	public void notifyChange(ChangeEvent ev) {
	}

	@Override
	public void notifyChange(IEntity data, String propertyName, Object value) {
	}

	/**
	 * The cast means save() fails with a ClassCastException for any IEntity that is not an Entity;
	 * the post-increment gives the current id and then moves the counter on.
	 */
	@Override
	public void save(IEntity data) {
		((Entity) data).setId(fCurrentId++);
	}

	@Override
	public void update(Object instance) {
	}

}
