/*
 * Supplies blank images; SizePatchHandle.apply draws its result into one.
 */
package ch.peldenia.core.model.patch;

import java.awt.image.BufferedImage;

public interface IPatchContext {

	public BufferedImage createImage(int width, int height);

}
