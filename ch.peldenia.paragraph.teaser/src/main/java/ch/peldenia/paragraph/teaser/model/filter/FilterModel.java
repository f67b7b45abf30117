/*
 * Keeps an editable snapshot of a teaser filter: the selected filter type id and a range filter
 * model. apply writes the selection into an entity resolver. It then pushes the range values into
 * the range filter entity that the resolver returns, all in one update transaction.
 */
package ch.peldenia.paragraph.teaser.model.filter;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class FilterModel implements IGubModel<FilterModel, IEntityResolver>{
	private RangeFilterModel fRangeFilterModel;
	private String fCurrentSelection;

	public FilterModel(RangeFilterModel rangeFilterModel, String currentSelection){
		fRangeFilterModel = rangeFilterModel;
		fCurrentSelection = currentSelection;
	}
	
	public void apply(IUpdateTransaction trx, IEntityResolver domainObj) {
		domainObj.changeCurrent(trx, fCurrentSelection);
		// The range values are written even when a different filter is selected.
		fRangeFilterModel.apply(trx, (IRangeFilter) domainObj.getForTypeId(IRangeFilter.TYPE_ID));
	}

	public FilterModel getCopy() {
		return new FilterModel(fRangeFilterModel.getCopy(), fCurrentSelection);
	}

	public RangeFilterModel getRangeFilterModel() {
		return fRangeFilterModel;
	}
	
	public boolean isIdentical(FilterModel t) {
		// equals is called on this model's selection, so it must not be null.
		if(fCurrentSelection.equals(t.fCurrentSelection) && fRangeFilterModel.isIdentical(t.fRangeFilterModel)) return true;
		return false;
	}

	public void setSelection(String typeId) {
		fCurrentSelection = typeId;
	}

}
