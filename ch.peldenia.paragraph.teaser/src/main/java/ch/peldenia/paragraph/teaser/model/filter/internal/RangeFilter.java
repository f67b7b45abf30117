/*
 * Persistent filter entity that cuts a reference list down to a window set by a start index and a
 * length. Each change method sets its field and then records the entity in the update transaction.
 * getModel hands out a detached RangeFilterModel with the same two values.
 */
package ch.peldenia.paragraph.teaser.model.filter.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.filter.IRangeFilter;
import ch.peldenia.paragraph.teaser.model.filter.RangeFilterModel;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.nls.Messages;

import java.util.ArrayList;
import java.util.List;

public class RangeFilter extends Entity implements IRangeFilter {

	private int fStartIndex;
	private int fLength;
	
	public static RangeFilter create(IEntity parent) {
		RangeFilter filter = new RangeFilter();
		filter.init(parent);
		return filter;
	}
	
	@Override
	public List<NavigationPageContentReferenceHandle> applay(List<NavigationPageContentReferenceHandle> refs) {
		List<NavigationPageContentReferenceHandle> result = new ArrayList<>();
		// A start at or past the end gives an empty list; for example, with 5 references and start
		// 5 nothing is returned.
		if(fStartIndex>=refs.size()){
			return result;
		}else{
			// A negative start is clamped to 0 without shortening the window: start -2 and length
			// 3 on 5 references copy indexes 0 to 2. The end is capped at the list size, so start
			// 3 and length 4 copy indexes 3 and 4. A length of zero or less copies nothing.
			int start = Math.max(0, fStartIndex);
			int endIndex = start + fLength;
			endIndex = Math.min(endIndex, refs.size());
			for(int i = start; i<endIndex; i++){
				result.add(refs.get(i));
			}
			return result;
		}
	}
	
	public void changeLength(IUpdateTransaction transaction, int endIndex) {
		setLength(endIndex);
		transaction.update(this);
	}
	
	public void changeStartIndex(IUpdateTransaction transaction, int startIndex) {
		setStartIndex(startIndex);
		transaction.update(this);
	}	
	
	@Override
	public IEntity copy(IUpdateTransaction trx, IEntity parent) {
		RangeFilter result = create(parent);
		// The copy is saved before its fields are set, then updated, so the stored entity gets the
		// start and length.
		trx.save(result);
		result.setStartIndex(getStartIndex());
		result.setLength(getLength());
		trx.update(result);
		return result;
	}

	public String getFilterLabel() {
		return Messages.teaser1;
	}
	
	public String getLabel() {
		return null;
	}
	
	public int getLength() {
		return fLength;
	}
	
	public RangeFilterModel getModel() {
		return new RangeFilterModel(fStartIndex, fLength);
	}

	public int getStartIndex() {
		return fStartIndex;
	}
	
	@Override
	public String getTypeId() {
		return TYPE_ID;
	}
	
	public void init(IEntity parent) {
		super.init();
		setParent(parent);
	}

	private void setLength(int endIndex) {
		fLength = endIndex;
	}
	
	private void setStartIndex(int startIndex) {
		fStartIndex = startIndex;
	}
	
}
