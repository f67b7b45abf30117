package ch.peldenia.thumbviewer.model;

/**
 * Told when the selection of a thumbnail display changes or an element is double clicked.
 */
public interface IThumbnailDisplayListener<T> {

	void elementDoubleClicked(T element);

	/**
	 * @param element
	 *            the element selected last
	 */
	void elementSelected(T element);

	void noElementSelected();
}
