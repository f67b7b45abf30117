/*
 * Detached start index and length, changed through plain setters with no transaction and written
 * back to an IRangeFilter entity by apply.
 */
package ch.peldenia.paragraph.teaser.model.filter;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class RangeFilterModel implements IGubModel<RangeFilterModel, IRangeFilter>{

	private int fStartIndex;
	private int fLength;

	public RangeFilterModel(int startIndex, int endIndex){
		fStartIndex = startIndex;
		fLength = endIndex;
	}

	/**
	 * Sets the start index before the length, each through the entity's own change method, so both
	 * land in the given transaction.
	 */
	public void apply(IUpdateTransaction trx, IRangeFilter filter) {
		filter.changeStartIndex(trx, fStartIndex);
		filter.changeLength(trx, fLength);
	}

	public RangeFilterModel getCopy() {
		return new RangeFilterModel(fStartIndex, fLength);
	}

	public int getLength() {
		return fLength;
	}

	public int getStartIndex() {
		return fStartIndex;
	}

	public boolean isIdentical(RangeFilterModel t) {
		if (fStartIndex == t.fStartIndex && fLength == t.fLength) return true;
		return false;
	}

	public void setLength(int endIndex) {
		fLength = endIndex;
	}

	public void setStartIndex(int startIndex) {
		fStartIndex = startIndex;
	}
	
}
