package ch.peldenia.api.design;

/**
 * A color of a theme, kept both in its simple form (ff0000) and its html form (#ff0000).
 */
public interface IThemeColor {

	String getId();

	/**
	 * The simple form, without a leading '#'.
	 */
	String getColor();

	String getHtmlColor();

	String getDescription();

	boolean hasColor();

	/**
	 * Accepts both forms, with or without a leading '#'.
	 */
	void setColor(String color);

	void setDescription(String description);

	/**
	 * Fails if the color has no value or no description.
	 */
	void checkHasValue(String designName, String themeId);

}
