/*
 * Collects what the design readers parse from design.xml, and the theme reader adds: colors,
 * images, per-element off modes, forced navigation depths, flags, theme name and side picture.
 * Colors and images are kept in insertion-ordered maps keyed by id. Adding an id again replaces
 * the object but keeps its original position. The check methods walk those maps and let each color
 * or image throw if it is incomplete. The side picture sits outside the image map, so those checks
 * and getImages do not include it.
 */
package ch.peldenia.core.design.info;

import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.design.OffMode;
import ch.peldenia.core.design.ThemeColor;
import ch.peldenia.core.design.ThemeImage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class represents the information for the peldenia design, the design part 
 * of the project design settings
 * 
 *
 */
public final class DesignInfo implements IDesignInfo {

	private static final String HEADER_PIC_ID = "header";

	private static final String SITE_ID_PIC_ID = "logo";

	private static final String TEASER_DEFAULT_PIC_ID = "teaserDefault";

	/**
	 * A HashMap: elements without an entry are answered with OffMode.Remove by getOffMode.
	 */
	private final Map<String, OffMode> fOffModes;

	private final Map<String, IThemeColor> fColors;

	private final Map<String, IThemeImage> fImages;

	/**
	 * Remains 0 when the design has no forceContent element for this side.
	 */
	private int fForceLeftContent;

	private int fForceRightContent;

	private String fThemeName;

	private ThemeImage fSidePic;
	
	private boolean fIsCoreDesign;

	private boolean fLoadReset;

	public DesignInfo() {
		fOffModes = new HashMap<String, OffMode>();
		fColors = new LinkedHashMap<String, IThemeColor>();
		fImages = new LinkedHashMap<String, IThemeImage>();
	}

	public void addColor(final ThemeColor themeColor) {
		fColors.put(themeColor.getId(), themeColor);
	}

	public void addImage(final ThemeImage image) {
		fImages.put(image.getId(), image);
	}

	/**
	 * Checks all colors if they where initialized, properly.
	 * 
	 * @param designName 
	 * @param themeId
	 */
	public void checkColorsAreInitialized(final String designName,
			final String themeId) {
		// Stops at the first incomplete color, in insertion order, with the exception thrown by
		// that color.
		for (IThemeColor color : fColors.values()) {
			color.checkHasValue(designName, themeId);
		}
	}

	public void checkImagesAreInitialized(final String designName,
			final String themeId) {
		for (IThemeImage image : fImages.values()) {
			image.checkHasValue(designName, themeId);
		}
	}

	public IThemeColor getColor(final String colorId) {
		return fColors.get(colorId);
	}

	public Iterable<IThemeColor> getColors() {
		return fColors.values();
	}

	public IThemeImage getHeaderPic() {
		return getImage(HEADER_PIC_ID);
	}

	public IThemeImage getImage(String id) {
		return fImages.get(id);
	}

	public Iterable<IThemeImage> getImages() {
		return fImages.values();
	}

	public int getLeftContentNavigationDepth() {
		return fForceLeftContent;
	}

	/**
	 * Elements never set report Remove; readOffMode presets siteId to Empty so it does not get
	 * this default.
	 */
	public OffMode getOffMode(final String element) {
		OffMode result = fOffModes.get(element);
		if (result == null) {
			return OffMode.Remove;
		}
		return result;
	}

	public int getRightContentNavigationDepth() {
		return fForceRightContent;
	}
	
	public IThemeImage getSidePic() {
		return fSidePic;
	}

	public IThemeImage getSiteId() {
		return getImage(SITE_ID_PIC_ID);
	}

	public IThemeImage getTeaserPic() {
		return getImage(TEASER_DEFAULT_PIC_ID);
	}

	public String getThemeName() {
		return fThemeName;
	}

	public boolean hasHeaderPic() {
		if (internalGetImage(HEADER_PIC_ID) != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCoreDesign() {
		return fIsCoreDesign;
	}

	public boolean isHeaderPicDefaultVisible() {
		// A design without a header image counts as not visible instead of failing on the null
		// lookup.
		if (!hasHeaderPic()) {
			return false;
		} else {
			return getImage(HEADER_PIC_ID).isVisible();
		}
	}

	public boolean isLoadReset() {
		return fLoadReset;
	}

	/**
	 * Rejects any id other than header, so the image is stored exactly where getHeaderPic,
	 * hasHeaderPic and isHeaderPicDefaultVisible look for it.
	 */
	public void setHeaderPic(final ThemeImage headerPic) {
		if (!headerPic.getId().equals(HEADER_PIC_ID)) {
			throw new IllegalArgumentException(
					"header image must have 'header' as id. ID was "
							+ headerPic.getId());
		}
		addImage(headerPic);
	}

	public void setIsCoreDesign(final boolean value) {
		fIsCoreDesign = value;
	}

	public void setIsLoadReset(final boolean value) {
		fLoadReset = value;
	}

	public void setLeftContentForceDepth(final int depth) {
		fForceLeftContent = depth;
	}

	public void setOffMode(final String name, final OffMode offmode) {
		fOffModes.put(name, offmode);
	}

	public void setRightContentForceDepth(final int depth) {
		fForceRightContent = depth;
	}

	public void setSidePic(final ThemeImage sidePic) {
		fSidePic = sidePic;		
	}
	
	public void setThemeName(String themeName) {
		fThemeName = themeName;
	}

	private IThemeImage internalGetImage(final String id) {
		return fImages.get(id);
	}

}
