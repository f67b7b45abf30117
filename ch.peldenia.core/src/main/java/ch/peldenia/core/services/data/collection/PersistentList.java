/*
 * Ordered owned list in which each element's stored index is kept equal to its position.
 * Transactional adds insert and set parent and contained, transactional removals clear contained,
 * and both then renumber from the changed position onward. Positional List mutators and list
 * iterators call Assert.notSupported.
 */
package ch.peldenia.core.services.data.collection;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class PersistentList<E extends IOwnedListEntry> extends PersistentCollection<E, List<E>> implements
		ICompositeList<E> {

	public static <T extends IOwnedListEntry> PersistentList<T> create(final String className, final IPureEntity owner) {
		final PersistentList<T> result = new PersistentList<T>(className, owner);
		InjectorProvider.getInjector().injectMembers(result);
		return result;
	}

	public PersistentList(final String className) {
		super(className);
	}

	public PersistentList(final String className, final IPureEntity owner) {
		super(className, owner);
	}

	@Override
	public void add(final int index, final E element) {
		Assert.notSupported();
	}

	@Override
	public boolean add(final IUpdateTransaction trx, final E element) {
		return this.add(trx, this.size(), element);
	}

	/**
	 * Example: on [a,b,c], adding x at 1 gives [a,x,b,c], and updateIndex(1) sets x to 1, b to 2
	 * and c to 3 while a keeps 0. An equal element already present makes this return false with no
	 * change.
	 */
	@Override
	public boolean add(final IUpdateTransaction trx, final int index, final E element) {
		if (this.getCollection().contains(element)) {
			return false;
		}
		this.getCollection().add(index, element);
		element.changeParent(trx, this.fOwner);
		element.changeContained(trx, true);
		this.updateIndex(trx, index);
		return true;
	}

	@Override
	public boolean addAll(final int index, final Collection<? extends E> c) {
		Assert.notSupported();
		return false;
	}

	/**
	 * Removes from the front until empty, handing each removed element to the repository
	 * registry's remove within the same transaction; every pass renumbers the remaining elements.
	 */
	@Override
	public void deleteAll(final IUpdateTransaction transaction) {
		while (!this.isEmpty()) {
			InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, this.remove(transaction, 0));
		}
	}

	@Override
	public E get(final int index) {
		return this.getCollection().get(index);
	}

	@Override
	public int indexOf(final Object o) {
		return this.getCollection().indexOf(o);
	}

	@Override
	public int lastIndexOf(final Object o) {
		return this.getCollection().lastIndexOf(o);
	}

	@Override
	public ListIterator<E> listIterator() {
		Assert.notSupported();
		return null;
	}

	@Override
	public ListIterator<E> listIterator(final int index) {
		Assert.notSupported();
		return null;
	}

	@Override
	public E remove(final int index) {
		Assert.notSupported();
		return null;
	}

	@Override
	public boolean remove(final IUpdateTransaction trx, final E element) {
		// The index is looked up before removal; for an absent element it is -1, but super.remove
		// then returns false, so no renumbering happens and false is returned.
		return this.remove(trx, element, this.getCollection().indexOf(element)) != null;
	}

	@Override
	public E remove(final IUpdateTransaction trx, final int index) {
		return this.remove(trx, this.getCollection().get(index), index);
	}

	@Override
	public E removeAndGetNextSelectableElement(final IUpdateTransaction transaction, final E removeableObj) {
		// The index comes from CollectionUtil while removeableObj is still in the list and is then
		// read from the shortened list; an emptied list yields null.
		final int index = CollectionUtil.removeAndGetNextSelectableIndex(this, removeableObj);
		this.remove(transaction, removeableObj);
		if (this.getCollection().isEmpty()) {
			return null;
		}
		return this.getCollection().get(index);
	}

	@Override
	public E set(final int index, final E element) {
		Assert.notSupported();
		return null;
	}

	@Override
	public List<E> subList(final int fromIndex, final int toIndex) {
		Assert.notSupported();
		return null;
	}

	@Override
	protected List<E> loadCollection() {
		// Copies the query result into a new ArrayList, so index inserts and removals act on this
		// copy.
		return new ArrayList<E>(this.fQueryService.loadPersistentList(this.fClassName, this.fOwner));
	}

	private E remove(final IUpdateTransaction trx, final E element, final int index) {
		if (!super.remove(trx, element)) {
			return null;
		}
		// Removing the last element shifts nothing, so renumbering is skipped. Example: removing b
		// at 1 from [a,b,c] leaves [a,c] of size 2 and c is renumbered to 1; removing c at 2
		// leaves size 2 and nothing changes.
		if (index == this.getCollection().size()) {
			return element;
		}
		this.updateIndex(trx, index);
		return element;
	}

	private void updateIndex(final IUpdateTransaction trx, final int start) {
		for (int i = start; i < this.size(); i++) {
			final E element = this.getCollection().get(i);
			element.changeIndex(trx, i);
		}
	}

}
