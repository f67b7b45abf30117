package ch.peldenia.image.thumbviewer.model;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.thumbviewer.model.IThumbnailElement;

/**
 * An image of an image collection, shown as a thumbnail.
 */
public interface IImageElement extends IThumbnailElement {

	IImageUsage getImageUsage();

}
