package ch.peldenia.core.model;

/**
 * interface for a html anchor, which can be included in a NavigationPage
 **/
public interface IAnchor extends IEntity {

	/**
	 * @return the caption of the anchor.
	 */
	public String getAnchorCaption();

	/**
	 * @return the name of the anchor.
	 */
	public String getAnchorName();
}
