/*
 * Marker entity interface that adds only its type id constant to IEntity.
 */
package ch.peldenia.core.model.image.actions;

import ch.peldenia.core.model.IEntity;

public interface IImageInOriginalSizeAction extends IEntity {
	public static final String TYPE_ID = "showImageInOriginalSizeAction"; //$NON-NLS-1$
}
