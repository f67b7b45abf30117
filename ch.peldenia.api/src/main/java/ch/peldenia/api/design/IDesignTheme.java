package ch.peldenia.api.design;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.design.ITemplatePathResolver;
import ch.peldenia.core.design.OffMode;
import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.core.generator.ContentElement;

import java.net.URL;

/**
 * One theme of a design: its images, colors, style sheet, preview and templates.
 */
public interface IDesignTheme {

	String getDesignId();

	String getDesignName();

	String getThemeId();

	String getThemeName();

	IDesignInfo getDesignInfo();

	IDesignDescription getDesignDescritpion();

	IThemeColor getColor(String colorId);

	Iterable<IThemeColor> getColors();

	URL getGlobalCss();

	URL getThemePreviewImage();

	boolean hasHeaderPic();

	boolean isHeaderPicDefaultVisible();

	IThemeImage getHeaderPicDesc();

	IThemeImage getSidePicDesc();

	IThemeImage getTeaserThemePic();

	IThemeImage getSiteIdImage();

	/**
	 * The image with the given id, or null if the theme has none.
	 */
	IThemeImage getImage(String imageId);

	Iterable<IThemeImage> getImages();

	OffMode getOffMode(ContentElement element);

	String getTemplatePath(String templateName);

	ITemplatePathResolver getTemplatePathResolver();

}
