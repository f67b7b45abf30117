package ch.peldenia.core.model;

/**
 * Interface to handle a collection of anchors.
 *
 **/
public interface IAnchorList {

	/**
	 * foreach each in the list
	 *
	 * @param handler
	 *            the handler
	 */
	void foreachAnchor(IAnchorHandler handler);

}
