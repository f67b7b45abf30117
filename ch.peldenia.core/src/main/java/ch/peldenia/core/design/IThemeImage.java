package ch.peldenia.core.design;

import ch.peldenia.api.image.size.ISizeHint;

import java.net.URL;

/**
 * An image supplied by a theme, with its size, visibility, file and description.
 */
public interface IThemeImage {
	
	String getId();

	int getWidth();

	int getHeight();

	URL getUrl();

	boolean isVisible();

	ImageVisibility getVisibility();
	
	
	boolean isCssOnly();

	boolean isExchangeable();
	
	ISizeHint getSizeHint();
	
	String getFileName();

	void setUrl(URL url);
	
	String getDescription();
	
	void setDescription(String description);

	/**
	 * Fails if the image has no URL, or, when it is exchangeable, no description.
	 */
	void checkHasValue(String designName, String themeId);

}
