/*
 * Declares an entity with the type id NullImageAction whose only extra member returns its
 * NullImageActionHandle.
 */
package ch.peldenia.core.model.image;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.handle.NullImageActionHandle;

public interface INullImageAction extends IEntity {
	public static final String TYPE_ID = "NullImageAction";

	public NullImageActionHandle getNullActionHandle();
}
