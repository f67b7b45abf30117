package ch.peldenia.api.design;

/**
 * One contributed design with all of its themes.
 */
public interface IDesignHandle {

	/**
	 * Every theme of the design, in the order the design declares them.
	 */
	Iterable<IDesignTheme> getAllDesigns();

	/**
	 * The theme with the given id, or null if the design has no such theme.
	 */
	IDesignTheme getDesign(String themeId);

	String getDesignId();

}
