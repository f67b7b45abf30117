package ch.peldenia.util.ui.swt;

import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Util class to 
 * <ul>
 * <li>translate a color into an hexadecimal value with or without leading '#'</li>
 * <li>translate an hexadecimal value into a Peldenia RGB color</li>
 * </ul>
 * 
 */
public final class ColorUtil {
	/**
	 * A direct palette with 8-bit masks splits an int into red, green and blue. For example,
	 * 0xff8000 gives 255, 128, 0.
	 */
	private static final PaletteData PALETTE = new PaletteData(0xff0000, 0x00ff00, 0x0000ff);

	public static String asHexColor(final String color) {
		if (color.isEmpty()) {
			// An empty string is returned unchanged, so no lone "#" is produced.
			return color;
		}
		return prependHashIfNecessary(color);
	}

	public static String asHexColorWithoutHash(final String color) {
		if (startsWithHash(color)) {
			// Only one leading '#' is stripped.
			return color.substring(1);
		}
		return color;
	}

	public static String asHTMLColor(final PeldeniaRGB rgb) {
		return rgb.asDisplayString();
	}

	public static PeldeniaRGB asPeldeniaRGB(final String hexColor) {
		if (hexColor == null || hexColor.isEmpty()) {
			// A null or empty string yields black.
			return new PeldeniaRGB(0, 0, 0);
		}
		String innerColor = hexColor;
		if (startsWithHash(innerColor)) {
			innerColor = innerColor.substring(1);
		}
		// Text that is not hex throws NumberFormatException. Three-digit shorthand is not
		// expanded: "fff" becomes 0x000fff, which gives 0, 15, 255.
		final int value = Integer.parseInt(innerColor, 16);
		return new PeldeniaRGB(PALETTE.getRGB(value));
	}

	public static RGB asRGB(final String hexColor) {
		return asPeldeniaRGB(hexColor).getRGB();
	}

	/**
	 * The inverse of the palette above: (18,52,86) gives 0x123456.
	 */
	public static int rgbToInt(final RGB rgb) {
		return PALETTE.getPixel(rgb);
	}

	private static String prependHashIfNecessary(final String color) {
		if (startsWithHash(color)) {
			return color;
		}
		return "#" + color;
	}

	private static boolean startsWithHash(final String color) {
		return color.startsWith("#");
	}

	private ColorUtil() {}
}
