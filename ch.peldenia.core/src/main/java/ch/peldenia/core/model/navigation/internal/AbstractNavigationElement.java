/*
 * Base for every element in the navigation tree: it keeps a position index and a contained flag,
 * and reaches its parent page through the entity parent. Depth, root and ancestor queries delegate
 * upward until a page answers them itself. Each change method sets a value and then hands the
 * element to the transaction through update.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.collection.CollectionUtil;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractNavigationElement extends Entity implements IAbstractNavigationElement {
	private int fIndex;
	private boolean fContained;

	protected AbstractNavigationElement() {
		// The parent type id is the NavigationPage name, so an element's parent is recorded as a
		// navigation page.
		setParentTypeId(NavigationPage.class.getSimpleName());
	}

	/**
	 * The root has no siblings, so it can't move; otherwise CollectionUtil decides from the
	 * element's position in its parent's child list.
	 */
	@Override
	public boolean canMoveDown() {
		if (isRoot() == true) {
			return false;
		}
		return CollectionUtil.canSwitchDown(getNavParent().getChildList(), this);
	}

	@Override
	public boolean canMoveUp() {
		if (isRoot() == true) {
			return false;
		}
		return CollectionUtil.canSwitchUp(getNavParent().getChildList(), this);
	}

	public void changeContained(IUpdateTransaction trx, boolean value) {
		setContained(value);
		trx.update(this);
	}

	public void changeIndex(IUpdateTransaction trx, int position) {
		setIndex(position);
		trx.update(this);
	}

	public final void changeNavParent(IUpdateTransaction trx, INavigationPage parent) {
		setNavParent(parent);
		trx.update(this);
	}

	/**
	 * Ordering follows the stored index, not the position in the parent list; for example, index 2
	 * sorts before index 5.
	 */
	@Override
	public final int compareTo(IAbstractNavigationElement o) {
		return Integer.valueOf(fIndex).compareTo(Integer.valueOf(o.getIndex()));
	}

	public int getContentDetph() {
		return getNavParent().getContentDetph() + 1;
	}

	public IAbstractNavigationElement getElementForDepth(int level) {
		return getNavParent().getElementForDepth(level);
	}

	public int getIndex() {
		return fIndex;
	}

	public INavigationPage getNavParent() {
		return (INavigationPage) getParent();
	}

	public Iterator<IAbstractNavigationElement> getParentIterator() {
		return getParentList().iterator();
	}

	/**
	 * Takes the parent's ancestor list, which starts at the root, and appends the parent itself,
	 * so the list runs from the root down to the direct parent; the parent must return a list that
	 * can be extended.
	 */
	public List<IAbstractNavigationElement> getParentList() {
		List<IAbstractNavigationElement> parents = getNavParent().getParentList();
		parents.add(getNavParent());
		return parents;
	}

	public IAbstractNavigationElement getRoot() {
		return getNavParent().getRoot();
	}

	@Override
	public void init() {
		super.init();
	}

	public boolean isContained() {
		return fContained;
	}

	public boolean isRoot() {
		return false;
	}

	@Override
	public final boolean isSystemDetailPage() {
		if ((isSearchPage() || isAccessPage()) == false) {
			return false;
		}
		return true;
	}

	public void setContained(boolean value) {
		fContained = value;
	}

	/**
	 * Null is accepted, which detaches the element; otherwise the ids are compared, so an element
	 * can't be its own parent.
	 */
	public void setNavParent(INavigationPage navParent) {
		if (navParent != null) {
			Assert.assertParam(navParent.getId() != this.getId(), "illegal parent " + navParent);
		}
		super.setParent(navParent);
	}

	public boolean supportsDragDrop() {
		if (isSearchPage()) {
			return false;
		}
		if (isRoot()) {
			return false;
		}
		return true;
	}

	private void setIndex(int position) {
		fIndex = position;
	}
}
