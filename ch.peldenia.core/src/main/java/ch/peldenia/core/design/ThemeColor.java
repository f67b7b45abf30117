/*
 * Mutable theme color holding its id, a description and a value kept in two forms, with and
 * without a leading '#'.
 */
package ch.peldenia.core.design;

import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.util.assertion.Assert;

public class ThemeColor implements IThemeColor {

	private final String fId;
	private String fSimpleColor;
	private String fDescription;
	private String fHtmlColor;

	public ThemeColor(String id) {
		fId = id;
	}

	/**
	 * Reports through Assert.fail when the value or the description is missing.
	 */
	public void checkHasValue(String designName, String themeId) {
		if (!hasColor())
			Assert.fail(String.format("Color-value missing for %s in %s.%s",
					fId, designName, themeId));
		if (!hasDescription())
			Assert.fail(String.format("Description missing for %s in %s.%s ",
					fId, designName, themeId));
	}

	@Override
	public String getColor() {
		return fSimpleColor;
	}

	@Override
	public String getDescription() {
		// Falls back to the id when no description is set.
		return fDescription == null ? getId() : fDescription;
	}

	@Override
	public String getHtmlColor() {
		return fHtmlColor;
	}

	public String getId() {
		return fId;
	}

	@Override
	public boolean hasColor() {
		// Only the '#' form is checked, which is enough because setColor always sets both forms
		// together.
		if (fHtmlColor != null)
			return true;
		return false;
	}

	public boolean hasDescription() {
		if (fDescription != null)
			return true;
		return false;
	}

	@Override
	public void setColor(String color) {
		Assert.assertParamNotNull(color);
		// "#ff0000" gives html "#ff0000" and simple "ff0000"; "ff0000" gives the same pair.
		if (color.startsWith("#")) {
			fHtmlColor = color;
			fSimpleColor = color.substring(1);
			return;
		}
		fSimpleColor = color;
		fHtmlColor = "#" + fSimpleColor;
	}

	public void setDescription(String description) {
		fDescription = description;
	}
}
