package ch.peldenia.image.size;

import ch.peldenia.api.image.size.ISizeHint;

/**
 * Creates clipping handles.
 */
public final class ClippingHandleFactory {

	/**
	 * A handle that shows the image unscaled and uncut, at the size the hint prefers.
	 */
	public static IClippingHandle create(ISizeHint sizeHint) {
		return new ClippingHandle(0, 0, sizeHint.getWidth(), sizeHint.getHeight(), 1.0, 0);
	}

	/**
	 * A handle that starts with the values of the clipping.
	 */
	public static IClippingHandle create(Clipping clipping) {
		return new ClippingHandle(clipping.getX(), clipping.getY(), clipping.getWidth(), clipping.getHeight(),
				clipping.getScale(), clipping.getRotate());
	}

	private ClippingHandleFactory() {
	}
}
