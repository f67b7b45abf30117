/*
 * Declares the type id for the entity sorter that leaves order unchanged.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

import ch.peldenia.core.model.IEntity;

public interface INullSorter extends IEntity, ISorter {

	public String TYPE_ID="ch.peldenia.paragraphs.teaser.nullSorter";
	
	
}
