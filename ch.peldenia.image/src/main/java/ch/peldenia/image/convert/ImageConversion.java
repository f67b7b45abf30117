package ch.peldenia.image.convert;

import ch.peldenia.core.model.patch.IPatchContext;
import ch.peldenia.core.services.image.ImageConverter;
import ch.peldenia.image.size.Clipping;

import java.awt.image.BufferedImage;

/**
 * Makes the image a clipping shows.
 */
public final class ImageConversion {

	/**
	 * Draws source, rotated, scaled and moved as the clipping says, into a new image of the
	 * clipping's size taken from factory.
	 */
	public static BufferedImage convertImage(BufferedImage source, Clipping clipping, final IImageFactory factory) {
		final BufferedImage result = factory.createImage(clipping.getWidth(), clipping.getHeight());
		final IPatchContext context = new IPatchContext() {
			@Override
			public BufferedImage createImage(int width, int height) {
				return factory.createImage(width, height);
			}
		};
		return new ImageConverter(source).convert(context, clipping.getScale(), clipping.getX(), clipping.getY(),
				clipping.getRotate(), result);
	}

	private ImageConversion() {
	}
}
