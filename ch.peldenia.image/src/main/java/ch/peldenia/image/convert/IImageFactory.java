package ch.peldenia.image.convert;

import java.awt.image.BufferedImage;

/**
 * Supplies the empty image a conversion draws into.
 */
public interface IImageFactory {

	BufferedImage createImage(int width, int height);

}
