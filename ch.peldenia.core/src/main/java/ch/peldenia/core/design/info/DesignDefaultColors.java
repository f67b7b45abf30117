/*
 * Supplies built-in color data for designs: the fixed list of color ids every design gets, a fixed
 * background value for three of them, and a mapping between pairs of those ids. readColors
 * registers the list before reading a design's own colors. Each method builds a new array or map
 * on every call, so callers may modify what they receive.
 */
package ch.peldenia.core.design.info;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that knows default colors
 * 
 *
 */

public class DesignDefaultColors {
	
	public static String NON_ALPHA_IMAGE_BG_COLOR= "non_alpha_image_bg_color";
	
	/**
	 * All four keys and all four values are ids from getDefaultColorNames. For example,
	 * cycler_pager_hover_color maps to link_hover_color.
	 */
	public static Map<String, String> getColorMappings() {
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("cycler_pager_activeItem_color","link_default_color");
		result.put("cycler_pager_hover_color","link_hover_color");
		result.put("cycler_pager_item_color","link_visited_color");
		result.put("imageGallery_border_fill_color","imageGallery_border_color");
		return result;
	}
	
	/**
	 * Get the default color value for the given color id.
	 * 
	 * @param colorId
	 */
	public static String getColorValueFor(final String colorId) {
		// colorId must not be null, since equals is called on it. Only the three background ids
		// return FFFFFF; every other id, including the rest of the default list, returns null.
		if (colorId.equals("lightbox_image_background")) {
			return "FFFFFF";
		} else if (colorId.equals("non_alpha_image_bg_color")) {
			return "FFFFFF";
		} else if (colorId.equals("imageGallery_background_color")) {
			return "FFFFFF";
		} else {
			return null;
		}
	}
	
	/**
	 * Thirty ids; their order becomes the iteration order of DesignInfo's colors, because they are
	 * added first.
	 */
	public static String[] getDefaultColorNames() {
		return new String[] {
			"title_h1_color",
			"title_h2_color",
			"title_h3_color",
			"title_h4_color",
			"title_h5_color",
			"title_h6_color",
			"font_color",
			"footer_text_color",
			"footer_defaultColor",
			"footer_hover_color",
			"link_default_color",
			"link_hover_color",
			"link_visited_color",
			"nav_activeItem_color",
			"shortcuts_defaultColor",
			"shortcuts_hoverColor",
			"breadcrumb_label_color",
			"breadcrumb_defaultColor",
			"breadcrumb_hover_color",
			"breadcrumb_activeColor",
			NON_ALPHA_IMAGE_BG_COLOR,
			"imageGallery_border_color",
			"imageGallery_border_fill_color",
			"imageGallery_background_color",
			"lightbox_image_background",
			"form_border_color",
			"hitcount_background_color",
			"cycler_pager_item_color",
			"cycler_pager_activeItem_color",
			"cycler_pager_hover_color",
		};
	}

}
