/*
 * Holds one image slot of a theme design: its id, the exchangeable and CSS-only flags fixed at
 * construction, and a URL, description and visibility filled in later by setters. The design
 * readers create these objects, and checkHasValue verifies the filled-in state afterwards. Width
 * and height are resolved lazily through getSizeHint. That method measures the image from its URL
 * when no hint was given, and lets the project design settings override the result.
 */
package ch.peldenia.core.design;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.design.ImageVisibility;
import ch.peldenia.api.design.v4.adapter.IV4DesignSystemAdapter;
import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

/**
 * contains all information about an image of a theme design.
 * 
 * 
 */

public class ThemeImage implements IThemeImage {

	/**
	 * id identifies this image. This id must be unique in this theme design.
	 * fId is immutable
	 */
	private final String fId;

	private ISizeHint fSizeHint;

	private URL fUrl;

	private String fDescription;

	private final boolean fExchangeable;

	private final boolean fCssOnly;

	private ImageVisibility fVisibility;

	/**
	 * @param id must be unique in whole theme
	 */
	public ThemeImage(String id, boolean exchangeable, boolean cssOnly,ISizeHint sizeHint) {
		this(id, exchangeable,cssOnly);
		// When a null hint is passed, getSizeHint later measures the image from its URL, so a URL
		// must be set first.
		fSizeHint = sizeHint;
	}

	private ThemeImage(String id, boolean exchangeable,boolean cssOnly) {
		fId = id;
		fExchangeable = exchangeable;
		fCssOnly = cssOnly;
	}

	/**
	 * A URL is required for every image, but a description is required only for exchangeable ones;
	 * non-exchangeable images return before that check.
	 */
	public void checkHasValue(final String designName, final String themeId) {
		if (fUrl == null) {
			throw new IllegalStateException(
					String
							.format(
									"Image %s in %s.%s has no URL",
									getId(), designName, themeId));
		}
		if (!fExchangeable) {
			return;
		}
		if (fDescription == null) {
			throw new IllegalStateException(
					String
							.format(
									"Image %s in %s.%s has no description in I18n.properties",
									getId(), designName, themeId));
		}
	}

	public String getDescription() {
		// Falls back to the id, so a caller always gets a label even when no description was set.
		return fDescription == null ? getId() : fDescription;
	}

	public String getFileName() {
		return FileIO.extractFileNameAndExtension(getUrl().getPath());
	}

	public int getHeight() {
		return getSizeHint().getHeight();
	}

	public String getId() {
		return fId;
	}

	/**
	 * The first call with no hint reads the size from fUrl and caches it in fSizeHint. A non-null
	 * hint from the project design settings still takes precedence on every call, so the cached
	 * value is only the fallback.
	 */
	public ISizeHint getSizeHint() {
		if (fSizeHint == null) {
			final Point point = ImageUtil.getSize(fUrl);
			fSizeHint = new SizeHint(point);
		}
		ISizeHint sizeHint = getSizeHintFromProjectDesignSettings();
		if (sizeHint != null) {
			return sizeHint;
		} 
		return fSizeHint;		
		
	}

	public URL getUrl() {
		Assert.assertStateNotNull(fUrl, "Url not set for DesignImage: "
				+ getId());
		return fUrl;
	}

	public ImageVisibility getVisibility() {
		return fVisibility;
	}

	public int getWidth() {
		return getSizeHint().getWidth();
	}

	public boolean hasUrl() {
		if (fUrl != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCssOnly() {
		return fCssOnly;
	}
	
	public boolean isExchangeable() {
		return fExchangeable;
	}

	public boolean isVisible() {
		// fVisibility must have been set before this is called.
		return fVisibility.equals(ImageVisibility.visible);
	}

	public void setDescription(final String description) {
		fDescription = description;
	}

	public void setUrl(URL url) {
		fUrl = url;
	}

	public void setVisibility(ImageVisibility visibility) {
		fVisibility = visibility;
	}
	

	/**
	 * Returns null when no design system adapter is available, which makes getSizeHint fall back
	 * to the cached hint. The cached hint is also handed to the settings provider along with the
	 * id.
	 */
	private ISizeHint getSizeHintFromProjectDesignSettings() {
		IV4DesignSystemAdapter designSystemAdapter = InjectorProvider.getInstance(IDesignService.class).getV4DesignSystemAdapter();
		if (designSystemAdapter == null) {
			return null;
		}
		
		return designSystemAdapter.getProjectDesignSettingsProvider().getSizeHint(fId, fSizeHint);	
	}

}
