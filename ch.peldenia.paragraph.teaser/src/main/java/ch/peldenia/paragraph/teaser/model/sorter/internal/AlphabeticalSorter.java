/*
 * Stores an ascending or descending choice as an enum ordinal and sorts teaser references by page
 * name in that direction. applay builds a TeaserComparator from the stored style and the title
 * strategy and sorts the given list in place. changeSortStyle and copy report their changes
 * through the update transaction, and getModel exports the style as a SimpleSorterModel for
 * editing.
 */
package ch.peldenia.paragraph.teaser.model.sorter.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.model.sorter.IAlphabeticalSorter;
import ch.peldenia.paragraph.teaser.model.sorter.SimpleSorterModel;
import ch.peldenia.paragraph.teaser.model.sorter.SortStyle;
import ch.peldenia.paragraph.teaser.nls.Messages;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlphabeticalSorter extends Entity implements IAlphabeticalSorter {

	/**
	 * Ordinal of SortStyle; the int default 0 is Ascending, so a new sorter sorts ascending.
	 */
	private int fSortStyleIndex;

	public static AlphabeticalSorter create(IEntity parent) {
		AlphabeticalSorter entity = new AlphabeticalSorter();
		entity.init(parent);
		return entity;
	}

	@Override
	public List<NavigationPageContentReferenceHandle> applay(List<NavigationPageContentReferenceHandle> references) {
		// A new strategy on each call means the collator uses the project's locale at that moment.
		Comparator<NavigationPageContentReferenceHandle> comparator = new TeaserComparator(SortStyle.values()[fSortStyleIndex], Strategies.getTitleAlphabeticalStrategy());
		Collections.sort(references, comparator);
		return references;
	}

	@Override
	public void changeSortStyle(IUpdateTransaction transaction, SortStyle sortStyle) {
		// An unchanged style returns early, so no update is recorded in the transaction.
		if (sortStyle.equals(getSortStyle())) {
			return;
		}
		setSortStyleIndex(sortStyle.ordinal());
		transaction.update(this);
	}

	@Override
	public IEntity copy(final IUpdateTransaction trx, final IEntity parentEntity) {
		AlphabeticalSorter copy = create(parentEntity);
		// The copy is saved with the default style first, then updated once the index is copied.
		trx.save(copy);
		copy.setSortStyleIndex(getSortStyleIndex());
		trx.update(copy);
		return copy;
	}

	public String getLabel() {
		return null;
	}

	@Override
	public SimpleSorterModel getModel() {
		return new SimpleSorterModel(getSortStyle(), TYPE_ID);
	}

	@Override
	public String getSorterLabel() {
		return Messages.teaser6;
	}

	@Override
	public SortStyle getSortStyle() {
		return SortStyle.values()[getSortStyleIndex()];
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	public void init(IEntity parent) {
		super.init();
		this.setParent(parent);
	}

	private int getSortStyleIndex() {
		return fSortStyleIndex;
	}

	private void setSortStyleIndex(int sortStyleIndex) {
		fSortStyleIndex = sortStyleIndex;
	}

}
