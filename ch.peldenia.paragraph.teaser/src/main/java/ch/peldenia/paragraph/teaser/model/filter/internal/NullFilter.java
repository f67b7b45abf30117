/*
 * Filter entity that passes the given reference list through untouched. create initialises and
 * parents a new instance. copy builds one under a new parent and saves it; there are no fields to
 * carry over.
 */
package ch.peldenia.paragraph.teaser.model.filter.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.filter.INullFilter;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.nls.Messages;

import java.util.List;

public class NullFilter extends Entity implements INullFilter {

	public static NullFilter create(IEntity parent) {
		NullFilter result = new NullFilter();
		result.init(parent);
		return result;
		
	}

	@Override
	public List<NavigationPageContentReferenceHandle> applay(List<NavigationPageContentReferenceHandle> refs) {
		
		// Returns the same list object, not a copy, so a caller that changes the result also
		// changes the input.
		return refs;
	}
	
	public INullFilter copy(IUpdateTransaction trx, IEntity parent) {
		NullFilter result = create(parent);
		trx.save(result);
		return result;
	}
	
	@Override
	public String getFilterLabel() {
		return Messages.teaser0;
	}
	
	public String getLabel() {
		return null;
	}
	
	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	public void init(IEntity parent) {
		super.init();
		setParent(parent);
	}

}
