/*
 * Owned set loaded lazily per owner and class name: add inserts into the backing set and, only for
 * a newly added element, sets its parent to the owner and marks it contained, while removals come
 * from PersistentCollection.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;

import java.util.Set;

public class PersistentSet<E extends IOwnedSetEntry> extends PersistentCollection<E, Set<E>> implements ICompositeSet<E> {

	public static <T extends IOwnedSetEntry> PersistentSet<T> create(final String className, final IPureEntity owner) {
		final PersistentSet<T> result = new PersistentSet<T>(className, owner);
		InjectorProvider.getInjector().injectMembers(result);
		return result;
	}

	public PersistentSet(final String className) {
		super(className);
	}

	public PersistentSet(final String className, final IPureEntity owner) {
		super(className, owner);
	}

	@Override
	public boolean add(final IUpdateTransaction trx, final E element) {
		if (!this.getCollection().add(element)) {
			return false;
		}
		element.changeParent(trx, this.fOwner);
		element.changeContained(trx, true);
		return true;
	}

	@Override
	public String toString() {
		return this.getCollection().toString();
	}

	@Override
	protected Set<E> loadCollection() {
		// Keeps the query service's set itself rather than a copy, so adds and removes act on that
		// object.
		return this.fQueryService.loadPersistentSet(this.fClassName, this.fOwner);
	}

}
