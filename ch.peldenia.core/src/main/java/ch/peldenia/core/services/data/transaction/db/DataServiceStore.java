/*
 * Entity store backed by one Hibernate session: saves, updates and deletes go straight to the
 * session, while composite lists and sets are created by the persistent collection factories
 * without touching it.
 */
package ch.peldenia.core.services.data.transaction.db;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.collection.PersistentList;
import ch.peldenia.core.services.data.collection.PersistentSet;
import ch.peldenia.core.services.data.transaction.IEntityStore;
import ch.peldenia.util.assertion.Assert;

import org.hibernate.Session;

public final class DataServiceStore implements IEntityStore {

	/**
	 * The session is held for the store's whole life, and every persistence call goes to it.
	 */
	private final Session fSession;

	public DataServiceStore(final Session session) {
		fSession = session;
	}

	@Override
	public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(final String roleName, final IPureEntity parent) {
		return PersistentList.create(roleName, parent);
	}

	@Override
	public <T extends IOwnedSetEntry> ICompositeSet<T> createCompsiteSet(final String roleName, final IPureEntity parent) {
		return PersistentSet.create(roleName, parent);
	}

	@Override
	public void delete(final Object obj) {
		fSession.delete(obj);
	}

	@Override
	public void save(final IEntity domObj) {
		// Only unsaved entities, with id 0, may be saved; an entity that already holds an id fails
		// the assertion with its type id and id in the message, before the session is touched.
		Assert.assertState(domObj.getId() == 0, new StringBuilder("Entity with id was  saved: ").append(domObj.getTypeId()).append(" ").append(domObj.getId()).toString());
		fSession.save(domObj);
	}

	@Override
	public void update(final Object obj) {
		fSession.update(obj);
	}
}
