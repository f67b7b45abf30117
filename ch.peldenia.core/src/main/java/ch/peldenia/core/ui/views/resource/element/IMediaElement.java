package ch.peldenia.core.ui.views.resource.element;

import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.thumbviewer.model.IThumbnailElement;

/**
 * An entry of the media library: a resource of the project or one of the icons that come with the
 * program.
 */
public interface IMediaElement extends IThumbnailElement {

	/**
	 * Calls the visit method of the element's kind.
	 * 
	 * @return the given visitor
	 */
	<T extends IMediaElementVisitor> T accept(T visitor);

	/**
	 * @return the source through which the element is used as an image
	 */
	IImageSource getImageSource();

	/**
	 * @return the key that identifies the element among the elements of its type
	 */
	Object getKey();

	String getName();

	/**
	 * @return the type id of the element's kind
	 */
	String getType();

	/**
	 * @return true if the element can be shown as an image
	 */
	boolean isImage();
}
