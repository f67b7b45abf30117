/*
 * Holds a detached copy of one sorter's sort style and type id, so the style can be edited and
 * compared without touching the entity. apply writes the style back through the entity's
 * changeSortStyle, and getCopy gives an independent model with the same values.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

public class SimpleSorterModel implements IGubModel<SimpleSorterModel, ISorter> {

	private SortStyle fSortStyle;
	private final String fTypeId;

	public SimpleSorterModel(final SortStyle sortStyle, final String typeId) {
		fSortStyle = sortStyle;
		fTypeId = typeId;
	}

	@Override
	public void apply(IUpdateTransaction trx, ISorter sorterEntity) {
		sorterEntity.changeSortStyle(trx, fSortStyle);
	}

	@Override
	public SimpleSorterModel getCopy() {
		return new SimpleSorterModel(fSortStyle, fTypeId);
	}

	public SortStyle getSortStyle() {
		return fSortStyle;
	}

	public String getTypeId() {
		return fTypeId;
	}

	@Override
	public boolean isIdentical(SimpleSorterModel t) {
		// Comparing models of different sorter types is treated as a state error, so only the
		// style is then compared.
		Assert.assertState(fTypeId.equals(t.fTypeId), "Models for different typeIds");
		return fSortStyle.equals(t.fSortStyle);
	}

	public void setSortStyle(final SortStyle sortStyle) {
		fSortStyle = sortStyle;
	}
}
