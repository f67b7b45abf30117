/*
 * Design theme built for one theme id from a design bundle (resources, texts, template paths) and
 * a design info (colors, images, off modes); most getters just delegate to one of the two. The
 * constructor completes the info in place. Each image gets its theme-specific URL and a
 * description, each color without a value gets one from a mapping or a default, and each color
 * gets a description. Only after that are colors and images checked for completeness.
 */
package ch.peldenia.core.design;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.api.design.IDesignDescription;
import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.ITemplatePathResolver;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.design.OffMode;
import ch.peldenia.core.design.info.DesignDefaultColors;
import ch.peldenia.core.nls.DesignNLS;
import ch.peldenia.core.services.design.IDesignBundle;
import ch.peldenia.util.assertion.Assert;

import java.net.URL;
import java.util.Map;

public final class Design implements IDesignTheme {

	private final IDesignInfo fDesignInfo;
	private final IDesignBundle fDesignBundle;
	private final String fThemeId;

	public Design(String themeId, IDesignInfo designInfo,
			IDesignBundle designBundle) {
		Assert.assertParamNotNull(designInfo);
		Assert.assertParamNotNull(designBundle);
		fDesignInfo = designInfo;
		fThemeId = themeId;
		fDesignBundle = designBundle;
		// Completion must run before the checks below, otherwise colors filled from mappings or
		// defaults, and the looked-up descriptions, would be reported as missing.
		completeThemeImages();
		completeThemeColors();
		designInfo.checkColorsAreInitialized(getDesignName(), themeId);
		designInfo.checkImagesAreInitialized(getDesignName(), themeId);
	}

	@Override
	public IThemeColor getColor(String colorId) {
		return fDesignInfo.getColor(colorId);
	}

	@Override
	public Iterable<IThemeColor> getColors() {
		return fDesignInfo.getColors();
	}

	@Override
	public IDesignDescription getDesignDescritpion() {
		return fDesignBundle.getDesignDescription();
	}

	@Override
	public String getDesignId() {
		return fDesignBundle.getDesignId();
	}

	@Override
	public IDesignInfo getDesignInfo() {
		return fDesignInfo;
	}

	@Override
	public String getDesignName() {
		return fDesignBundle.getDesignName();
	}

	@Override
	public URL getGlobalCss() {
		return fDesignBundle.getGlobalCss();
	}

	@Override
	public IThemeImage getHeaderPicDesc() {
		return fDesignInfo.getHeaderPic();
	}

	@Override
	public IThemeImage getImage(String imageId) {
		return fDesignInfo.getImage(imageId);
	}

	@Override
	public Iterable<IThemeImage> getImages() {
		return fDesignInfo.getImages();
	}

	@Override
	public OffMode getOffMode(ContentElement element) {
		return fDesignInfo.getOffMode(element.toString());
	}

	public IThemeImage getSidePicDesc() {
		return fDesignInfo.getSidePic();
	}

	@Override
	public IThemeImage getSiteIdImage() {
		return fDesignInfo.getSiteId();
	}

	@Override
	public IThemeImage getTeaserThemePic() {
		return fDesignInfo.getTeaserPic();
	}

	@Override
	public String getTemplatePath(String templateName) {
		return fDesignBundle.getTemplatePath(templateName);
	}

	@Override
	public ITemplatePathResolver getTemplatePathResolver() {
		return fDesignBundle;
	}

	@Override
	public String getThemeId() {
		return fThemeId;
	}

	/**
	 * Unlike getImage, an unknown id is an error here instead of a null result.
	 */
	public IThemeImage getThemeImage(String imageId) {
		IThemeImage result = fDesignInfo.getImage(imageId);
		if (result == null)
			throw new IllegalStateException("Image not found: " + imageId);
		return result;
	}

	@Override
	public String getThemeName() {
		return fDesignInfo.getThemeName();
	}

	@Override
	public URL getThemePreviewImage() {
		return fDesignBundle.getThemePreviewImage(fThemeId);
	}

	public String getVersion() {
		return fDesignBundle.getVersion();
	}

	@Override
	public boolean hasHeaderPic() {
		return fDesignInfo.hasHeaderPic();
	}

	@Override
	public boolean isHeaderPicDefaultVisible() {
		return fDesignInfo.isHeaderPicDefaultVisible();
	}

	/**
	 * Two themes count as identical when both design id and theme id match; colors, images and
	 * other state are not compared.
	 */
	public boolean isIdentical(IDesignTheme other) {
		if (!getDesignId().equals(other.getDesignId()))
			return false;
		if (!getThemeId().equals(other.getThemeId()))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return getDesignName();
	}

	/**
	 * Colors get their values first so the description loop runs over completed colors. A
	 * description comes from the bundle, else from the global design texts, and if both lack one
	 * it is reported through Assert.fail.
	 */
	private void completeThemeColors() {
		mapMissingColors();
		// ensure label and description is loaded
		for (IThemeColor color : fDesignInfo.getColors()) {
			String description = fDesignBundle.getTextById(color.getId());
			if (description == null)
				description = getDescriptionFromGlobalPropertyFile(color.getId());
			if (description == null)
				Assert.fail(String.format("No translation for color %s in %s %s ", color
						.getId(), getDesignName(), getThemeId()));
			color.setDescription(description);
		}
	}

	private void completeThemeImages() {
		// Images use the same bundle-then-global lookup for descriptions, but a missing text is
		// not reported here; checkImagesAreInitialized runs later.
		for (IThemeImage image : fDesignInfo.getImages()) {
			URL url = fDesignBundle.getThemeImage(fThemeId, image.getId());
			image.setUrl(url);
			String description = fDesignBundle.getTextById(image.getId());
			if(description==null) {
				//not yet filled in, then use global nls
				description = getDescriptionFromGlobalPropertyFile(image.getId());
			}
			image.setDescription(description);
		}
	}

	private String getDescriptionFromGlobalPropertyFile(String id) {
		return DesignNLS.getDesignText(id);
	}

	/**
	 * Fills only colors that have no value yet. If a color id is in the mapping, the color copies
	 * the value of its source color, so a mapping x -> y gives x the value of y. Otherwise a
	 * default value is used if one exists. With neither, the color stays empty for the later
	 * check.
	 */
	private void mapMissingColors() {
		Map<String, String> colorMappings = DesignDefaultColors
				.getColorMappings();
		for (IThemeColor color : fDesignInfo.getColors()) {
			if (color.hasColor())
				continue;
			String sourceColorId = colorMappings.get(color.getId());
			if (sourceColorId == null) {
				// maybe default is defined
				String colorValue = DesignDefaultColors
						.getColorValueFor(color.getId());
				if (colorValue != null)
					color.setColor(colorValue);
				else {
					continue;
				}
			} else {

				IThemeColor sourceColor = fDesignInfo.getColor(sourceColorId);
				if (sourceColor == null)
					Assert
							.fail(String
									.format("Mapped target Color missing: for %s => %s",
											color.getId(), sourceColorId));
				// getColor returns the value without '#' and setColor adds it back, so both forms
				// of the source value are reproduced.
				color.setColor(sourceColor.getColor());
			}
		}
	}

}
