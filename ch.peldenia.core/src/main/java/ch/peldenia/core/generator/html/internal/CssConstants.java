/*
 * String constants for CSS property names, class names, font families, default sizes and values
 * used when building HTML styles. The border side names and the suffix constants follow CSS
 * naming, so border-left followed by -width spells the longhand property border-left-width.
 */
package ch.peldenia.core.generator.html.internal;

public class CssConstants {

	
	public static final String TITLE_CLASS = "title";

	public static final String PAGE_TITLE_CLASS = "pageTitle";

	public static final String SANS_SERIF_FONT_FAMILY = "Verdana"; //$NON-NLS-1$
	public static final String SERIF_FONT_FAMILY = "Georgia"; //$NON-NLS-1$
	/**
	 * The family name contains a space, so it is wrapped in escaped double quotes to stay a single
	 * family name in a CSS font-family value.
	 */
	public static final String MONOSPACE_FONT_FAMILY = "\"Courier New\""; //$NON-NLS-1$

	/**
	 * These sizes are complete CSS lengths with the px unit already attached, unlike PX below,
	 * which is the unit text alone.
	 */
	public static final String SANS_SERIF_DEFAULT_SIZE = "12px"; //$NON-NLS-1$
	public static final String MONOSPACE_DEFAULT_SIZE = "15px"; //$NON-NLS-1$
	public static final String SERIF_DEFAULT_SIZE = "13px"; //$NON-NLS-1$;


	public static final String FONT_FAMILY_CSS = "font-family"; //$NON-NLS-1$
	public static final String FONT_STYLE_CSS = "font-style"; //$NON-NLS-1$
	public static final String FONT_WEIGHT_CSS = "font-weight"; //$NON-NLS-1$
	public static final String FONT_SIZE_CSS = "font-size"; //$NON-NLS-1$

	public static final String LINE_HEIGHT = "line-height";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";

	public static final String BORDER_COLOR = "border-color";
	public static final String BORDER_STYLE = "border-style";
	public static final String BORDER_WIDTH = "border-width";
	public static final String BORDER = "border";
	public static final String BORDER_LEFT = "border-left";
	public static final String BORDER_RIGHT = "border-right";
	public static final String BORDER_TOP = "border-top";
	public static final String BORDER_BOTTOM = "border-bottom";
	public static final String BORDER_SUFFIX_STYLE = "-style";
	public static final String BORDER_SUFFIX_WIDTH = "-width";
	public static final String BORDER_SUFFIX_COLOR = "-color";

	public static final String BACKGROUND_COLOR = "background-color";

	public static final String VERTICAL_ALIGN = "vertical-align";
	public static final String TEXT_ALIGN = "text-align";

	public static final String PX = "px";

	public static final String EMPTY_CELLS = "empty-cells";
	/**
	 * Value for the EMPTY_CELLS property.
	 */
	public static final String EMPTY_CELLS_SHOW = "show";

	/**
	 * A zero length written with its unit.
	 */
	public static final String ZEOR_PIXEL = "0px";


	public static final String STYLE = "style"; //$NON-NLS-1$

	public static final String AUTO = "auto"; //$NON-NLS-1$
	public static final String FONT_COLOR = "color";
	/**
	 * Class names in an HTML class attribute are separated by spaces; the static type is Object,
	 * so using it where a String is required needs string conversion.
	 */
	public static final Object CLASS_SEPERATOR = " ";

	/**
	 * CSS colour keyword for a fully transparent colour.
	 */
	public static final String COLOR_TRANSPARENT = "transparent";




}
