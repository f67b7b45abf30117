package ch.peldenia.core.services.data;

import ch.peldenia.core.model.IPureEntity;

/**
 * Cache key of an entity: its type name and its id. Equality and hash use both.
 */
public final class Bucket {

	private final String fType;
	private final int fId;

	/**
	 * The key of the entity under its concrete class name, as the cache stores it.
	 */
	public Bucket(final IPureEntity entity) {
		this(entity.getClass().getName(), entity.getId());
	}

	public Bucket(final String type, final int id) {
		fType = type;
		fId = id;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Bucket)) {
			return false;
		}
		final Bucket other = (Bucket) obj;
		return fId == other.fId && (fType == null ? other.fType == null : fType.equals(other.fType));
	}

	@Override
	public int hashCode() {
		return 31 * fId + (fType == null ? 0 : fType.hashCode());
	}

	@Override
	public String toString() {
		return fType + " " + fId;
	}

}
