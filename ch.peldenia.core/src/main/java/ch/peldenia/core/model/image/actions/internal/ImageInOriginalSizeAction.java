/*
 * Implements the action entity without fields of its own: create builds and parents an instance,
 * and copy makes a fresh one.
 */
package ch.peldenia.core.model.image.actions.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.actions.IImageInOriginalSizeAction;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class ImageInOriginalSizeAction extends Entity implements IImageInOriginalSizeAction {

	public static ImageInOriginalSizeAction create(final IEntity parent) {
		final ImageInOriginalSizeAction result = new ImageInOriginalSizeAction();
		result.init(parent);
		return result;
	}

	@Override
	public IEntity copy(final IUpdateTransaction trx, final IEntity parent) {
		final ImageInOriginalSizeAction result = create(parent);
		trx.save(result);
		return result;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	private void init(final IEntity parent) {
		super.init();
		setParent(parent);
	}
}
