/*
 * Implements a sorter entity that keeps the order it is given: applay returns the same list, style
 * changes are ignored and the reported style is always Ascending. It still takes part in copying,
 * saving itself under a new parent, and offers its own label.
 */
package ch.peldenia.paragraph.teaser.model.sorter.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.model.sorter.INullSorter;
import ch.peldenia.paragraph.teaser.model.sorter.SortStyle;
import ch.peldenia.paragraph.teaser.nls.Messages;

import java.util.List;

/**
 * A Sorter which doesn't sort the managed objects.
 */
public class NullSorter extends Entity implements INullSorter {


	public static NullSorter create(IEntity parent) {
		NullSorter nullSorter = new NullSorter();
		nullSorter.init(parent);
		return nullSorter;
	}

	@Override
	public List<NavigationPageContentReferenceHandle> applay(final List<NavigationPageContentReferenceHandle> references) {
		// Returns the List as it is.
		return references;
	}

	@Override
	public void changeSortStyle(IUpdateTransaction transaction, SortStyle sortStyle) {
		// No logic is defined for this method in the NullSorter.
	}

	@Override
	public IEntity copy(IUpdateTransaction trx, IEntity parentEntity) {
		// There is no state to carry over, so the copy is only saved, with no update after it.
		NullSorter copy = create(parentEntity);
		trx.save(copy);
		return copy;
	}

	public String getLabel() {
		return null;
	}

	@Override
	public String getSorterLabel() {
		return Messages.teaser5;
	}

	@Override
	public SortStyle getSortStyle() {
		// Fixed, since changeSortStyle stores nothing that could change it.
		return SortStyle.Ascending;
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	public void init(IEntity parent) {
		super.init();
		this.setParent(parent);
	}

}
