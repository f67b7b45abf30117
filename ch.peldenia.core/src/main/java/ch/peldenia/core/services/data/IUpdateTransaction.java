package ch.peldenia.core.services.data;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IEventMap;

/**
 * What an update can do while it runs: create owned collections, save, update and delete objects,
 * look up entities and report changes.
 */
public interface IUpdateTransaction {

	/**
	 * Create a new (blank) {@link ICompositeList}
	 * 
	 * @param <T>
	 * @param name
	 * @return
	 */
	<T extends IOwnedListEntry> ICompositeList<T> createCompositeList(
			String name, IPureEntity owner);

	/**
	 * Create a new (blank) {@link ICompositeSet}
	 * 
	 * @param <T>
	 * @param name
	 * @return
	 */
	<T extends IOwnedSetEntry> ICompositeSet<T> createCompositeSet(String name,
			IPureEntity owner);

	/**
	 * Delete the given Object. Will only delete on hibernates request, so if
	 * there are no other references on the object.
	 * 
	 * @param anObject
	 */
	void delete(Object anObject);

	/**
	 * Handle copy-actions which should be treated from the blueprint.
	 * 
	 * @param runnable
	 */
	void executeCopyAction(Runnable runnable);

	/**
	 * @return the {@link IEntity} which is specified b the given typeId and the
	 *         id
	 */
	IEntity getEntity(final String typeId, final int id);

	/**
	 * With this {@link IEventMap} we can register ourself for several events,
	 * entities deploy.
	 * 
	 * @return
	 */
	public IEventMap getEvents();

	/**
	 * Allows an {@link IParagraph} to notify every other about changes
	 * 
	 * @param aChange
	 *            the new Change
	 */
	void notifyChange(ChangeEvent aChange);

	/**
	 * Allows an {@link IParagraph} to notify every other about changes
	 * 
	 * @param anObj
	 * @param changeAction
	 * @param newValue
	 */
	void notifyChange(IEntity anObj, String changeAction, Object newValue);

	/**
	 * Save the given {@link IEntity}. The id must be empty
	 * 
	 * @param anObj
	 */
	void save(IEntity anObj);

	/**
	 * Hands an existing object to the session for storing; unlike save, no id check is made on it.
	 */
	void update(Object anObj);

}
