/*
 * Bundles the settings of the date and alphabetical sorters with the type id of the selected
 * sorter, for editing as a detached copy. apply writes it back through an IEntityResolver: first
 * the selection, then each sorter's style, with the sorter looked up by its type id. getCopy also
 * copies both sub-models, and isIdentical is true only when the selection and both styles match.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * stores all supported sorters
 */
public class SorterModel implements IGubModel<SorterModel, IEntityResolver> {

	private SimpleSorterModel fDateSorterModel;
	private SimpleSorterModel fAlphabeticSorterModel;
	private String fCurrentSelection;

	public SorterModel(final SimpleSorterModel dateSorterModel, final SimpleSorterModel alphabeticSorterModel, final String currentSelection) {
		super();
		this.fDateSorterModel = dateSorterModel;
		this.fAlphabeticSorterModel = alphabeticSorterModel;
		this.fCurrentSelection = currentSelection;
	}

	@Override
	public void apply(IUpdateTransaction trx, IEntityResolver entityResolver) {
		// The resolver's results are cast to ISorter, so both type ids must resolve to sorter
		// entities.
		entityResolver.changeCurrent(trx, fCurrentSelection);
		// Set the sorter settings.
		fDateSorterModel.apply(trx, (ISorter) entityResolver.getForTypeId(IDateSorter.TYPE_ID));
		fAlphabeticSorterModel.apply(trx, (ISorter) entityResolver.getForTypeId(IAlphabeticalSorter.TYPE_ID));
	}

	/**
	 * Returns the live sub-model, not a copy, so setSortStyle on it changes this model.
	 */
	public SimpleSorterModel getAlphabeticSorterModel() {
		return fAlphabeticSorterModel;
	}

	@Override
	public SorterModel getCopy() {
		return new SorterModel(fDateSorterModel.getCopy(), fAlphabeticSorterModel.getCopy(), fCurrentSelection);
	}

	public SimpleSorterModel getDateSorterModel() {
		return fDateSorterModel;
	}

	@Override
	public boolean isIdentical(SorterModel t) {
		if (fCurrentSelection.equals(t.fCurrentSelection)) {
			if (fDateSorterModel.isIdentical(t.fDateSorterModel) && fAlphabeticSorterModel.isIdentical(t.fAlphabeticSorterModel)) {
				return true;
			}
		}
		return false;
	}

	public void setCurrent(String typeId) {
		fCurrentSelection = typeId;
	}

}
