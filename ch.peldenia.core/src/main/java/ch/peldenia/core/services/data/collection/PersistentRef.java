/*
 * Lazy entity reference: it stores a type id and an object id, and get resolves them through the
 * repository registry's getEntity on first use and caches the entity. Changing either id drops the
 * cache so the next get reloads, while set takes both ids from the given entity.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public class PersistentRef<T extends IPureEntity> implements IPersistentRef<T> {
	private T fObj;
	private String fTypeId;
	private int fObjectId;

	public PersistentRef() {
	}

	public PersistentRef(final String typeId) {
		this(typeId, 0);
	}

	/**
	 * A null type id is rejected with IllegalArgumentException; the one-argument form uses object
	 * id 0.
	 */
	public PersistentRef(final String typeId, final int objectId) {
		if (typeId == null) {
			throw new IllegalArgumentException("typeID is null");
		}
		this.fTypeId = typeId;
		this.fObjectId = objectId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get() {
		if (this.fObj == null) {
			this.fObj = (T) InjectorProvider.getInjector().getInstance(IRepoRegistry.class)
					.getEntity(this.fTypeId, this.fObjectId);
		}
		return this.fObj;
	}

	@Override
	public int getObjectId() {
		return this.fObjectId;
	}

	@Override
	public String getTypeId() {
		return this.fTypeId;
	}

	@Override
	public void set(final T obj) {
		// obj must be non-null, as its id and type id are read right away.
		this.fObj = obj;
		this.fObjectId = this.fObj.getId();
		this.fTypeId = this.fObj.getTypeId();
	}

	@Override
	public void setObjectId(final int objectId) {
		this.fObjectId = objectId;
		this.fObj = null;
	}

	@Override
	public void setTypeId(final String typeId) {
		this.fTypeId = typeId;
		this.fObj = null;
	}

}
