/*
 * Declares what a design offers page generation, with no setters: image and color lookups by id,
 * header-picture flags, and template paths, both by name and through a separate resolver object.
 */
package ch.peldenia.core.design;

import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.services.design.DesignDescritpion;

import java.net.URL;

/**
 * One design's theme images, colors, stylesheet, preview image and template lookups, each keyed by
 * the string ids callers pass in.
 */
public interface IDesign {

	String getDesignId();
	
	IDesignInfo getDesignInfo();
	
	IThemeImage getTeaserThemePic();

	URL getGlobalCss();

	URL getThemePreviewImage();
	
	boolean hasHeaderPic();
	
	boolean isHeaderPicDefaultVisible();

	IThemeImage getHeaderPicDesc();
	
	IThemeImage getSidePicDesc();

	IThemeImage getImage(String imageId);

	IThemeImage getSiteIdImage();

	IThemeImage getThemeImage(String imageId);

	String getThemeId();

	String getDesignName();

	String getThemeName();

	ThemeColor getColor(String colorId);

	DesignDescritpion getDesignDescritpion();

	String getTemplatePath(String templateName);

	/**
	 * Takes a ContentElement, so callers ask about one of the fixed page parts such as mainNav or
	 * footer rather than a free string.
	 */
	OffMode getOffMode(ContentElement element);

	/**
	 * Yields the concrete ThemeImage type, whereas getImage and getThemeImage return the
	 * IThemeImage interface.
	 */
	Iterable<ThemeImage> getImages();

	Iterable<ThemeColor> getColors();

	ITemplatePathResolver getTemplatePathResolver();

}
