/*
 * Persistence operations a transaction delegates to: creating owned composite lists and sets for a
 * parent under a role name, and deleting, saving and updating objects.
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;

public interface IEntityStore {

	<T extends IOwnedListEntry> ICompositeList<T> createCompositeList(String roleName, IPureEntity parent);

	<T extends IOwnedSetEntry> ICompositeSet<T> createCompsiteSet(String roleName, IPureEntity parent);

	void delete(Object obj);

	/**
	 * Save takes an IEntity, while delete and update accept any object.
	 */
	void save(IEntity domObj);

	void update(Object obj);

}
