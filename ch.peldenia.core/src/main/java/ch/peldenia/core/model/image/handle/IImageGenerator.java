/*
 * Renders an image-usage handle as an HTML tag string according to a tag configuration.
 */
package ch.peldenia.core.model.image.handle;

public interface IImageGenerator {

	String getTag(ImageUsageHandle image, IImageTagConfig tagConfig);

}
