package ch.peldenia.image.sizedesc;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.size.IClippingHandle;

/**
 * The size the images of a paragraph are shown at: either one of the fixed dimensions or a width
 * and height of its own, and whether an image fills that size completely (and is cut) or is shown
 * whole within it.
 */
public interface ISizeDescription extends IEntity {

	String TYPE_ID = "SizeDescription"; //$NON-NLS-1$

	/**
	 * Sent with each change of the size or of the fill mode.
	 */
	String SIZE_CHANGED = "SizeChanged"; //$NON-NLS-1$

	/**
	 * The fixed dimension in use, or null if the description has a width and height of its own.
	 */
	Dimension getDimension();

	/**
	 * The width in use: that of the dimension if there is one, else the own width.
	 */
	int getActiveWidth();

	int getActiveHeight();

	boolean isMaxFill();

	/**
	 * A clipping of the active size, unscaled and at the origin.
	 */
	IClippingHandle asClipping();

	/**
	 * A size hint that prefers the active size.
	 */
	ISizeHint asSizeHint();

	void changeDimension(IUpdateTransaction trx, Dimension dimension);

	void changeWidth(IUpdateTransaction trx, int width);

	void changeHeight(IUpdateTransaction trx, int height);

	void changeMaxFill(IUpdateTransaction trx, boolean maxFill);

	ISizeDescription copy(IUpdateTransaction trx, IEntity parent);

}
