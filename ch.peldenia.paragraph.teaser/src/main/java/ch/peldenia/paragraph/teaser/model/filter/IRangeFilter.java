/*
 * Filter entity that keeps a start index and a length. Its change methods take an update
 * transaction, and getModel yields a RangeFilterModel snapshot of both values.
 */
package ch.peldenia.paragraph.teaser.model.filter;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IRangeFilter extends IFilter, IEntity {

	public static final String TYPE_ID = "ch.peldenia.paragraphs.teaser.filters.RangeFilter";
	
	public int getStartIndex();
	public int getLength();
	public void changeStartIndex(IUpdateTransaction transaction, int startIndex);
	public void changeLength(IUpdateTransaction transaction, int endIndex);
	public RangeFilterModel getModel();
	
}
