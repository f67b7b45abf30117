package ch.peldenia.thumbviewer.model;

/**
 * An element shown as a thumbnail.
 */
public interface IThumbnailElement {

	/**
	 * @return the key that identifies the element among the elements of its type; never null
	 */
	Object getKey();

	String getName();

	/**
	 * @return the type id of the element's kind
	 */
	String getType();

	/**
	 * @return true if the element can be used as an image
	 */
	boolean isImage();
}
