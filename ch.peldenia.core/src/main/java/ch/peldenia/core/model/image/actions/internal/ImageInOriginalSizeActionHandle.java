/*
 * Stateless singleton that creates IImageInOriginalSizeAction entities by delegating to the given
 * IPeldeniaObjectFactory with the transaction and parent.
 */
package ch.peldenia.core.model.image.actions.internal;

import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.image.actions.IImageInOriginalSizeAction;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;

public class ImageInOriginalSizeActionHandle {

	/**
	 * Created eagerly at class load; instance() always returns this one object.
	 */
	private static ImageInOriginalSizeActionHandle sIsntance = new ImageInOriginalSizeActionHandle();

	public static final ImageInOriginalSizeActionHandle instance() {
		return sIsntance;
	}

	private ImageInOriginalSizeActionHandle() {}

	public IImageInOriginalSizeAction create(final IUpdateTransaction trx, final EntityResolver parent, final IPeldeniaObjectFactory factory) {
		return factory.createImageInOriginalSizeAction(trx, parent);
	}

}
