/*
 * Declares a design's settings: header, teaser and side pictures, colors by name, off modes by
 * string key, and navigation depth for each side column, plus checks that images and colors were
 * set.
 */
package ch.peldenia.core.design.info;

import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.design.OffMode;

public interface IDesignInfo {

	boolean hasHeaderPic();

	IThemeImage getHeaderPic();

	IThemeImage getTeaserPic();

	IThemeImage getSidePic();

	boolean isHeaderPicDefaultVisible();

	IThemeImage getImage(String id);

	IThemeImage getSiteId();

	/**
	 * Keyed by a plain string, whereas IDesign.getOffMode takes a ContentElement.
	 */
	OffMode getOffMode(String key);

	String getThemeName();
	
	/**
	 * Layout.getLayout reads 1, 2 and 3 as main, sub and sub-sub navigation. Any other value never
	 * turns that side on.
	 */
	int getLeftContentNavigationDepth();

	int getRightContentNavigationDepth();

	/**
	 * This is the only setter declared here; every other member only reads or checks.
	 */
	public void setThemeName(String themeName);

	public IThemeColor getColor(String colorName);
	
	public void checkColorsAreInitialized(String designName, String themeId);
	
	public void checkImagesAreInitialized(String designName, String themeId);

	public Iterable<IThemeImage> getImages();

	public Iterable<IThemeColor> getColors();

	boolean isCoreDesign();

	boolean isLoadReset();

}
