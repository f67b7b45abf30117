/*
 * Holds what GenericImageSource reads at construction: resolver, image generator, and clipping and
 * link-action flags.
 */
package ch.peldenia.core.model.image.imagesource.internal;

import ch.peldenia.core.model.image.handle.IImageGenerator;

public interface IImageSourceConfig {

	IImageGenerator getImageGenerator();

	IImageSourceResolver getSourceResolver();

	boolean supportsClipping();

	boolean supportsLinkAction();
}
