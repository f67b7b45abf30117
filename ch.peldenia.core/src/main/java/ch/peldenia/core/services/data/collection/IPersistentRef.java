/*
 * Reference to an entity held as a type id plus an object id, with get returning the entity and
 * set adopting one.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.model.IPureEntity;

public interface IPersistentRef<T extends IPureEntity> {

	public T get();

	public int getObjectId();

	public String getTypeId();

	public void set(final T obj);

	public void setObjectId(final int objectId);

	public void setTypeId(final String typeId);
}
