/*
 * Combines the entity and filter contracts under one fixed type id.
 */
package ch.peldenia.paragraph.teaser.model.filter;

import ch.peldenia.core.model.IEntity;

public interface INullFilter extends IEntity, IFilter{

	public static final String TYPE_ID = "ch.peldenia.teaser.filter.nullFilter";
	

}
