package ch.peldenia.image.size;

import ch.peldenia.ui.util.ILabelEnum;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;

/**
 * Fixed image sizes, e.g. of thumbnails. The ordinal is stored, so new sizes go at the end.
 */
public enum Dimension implements ILabelEnum {
	d32x32(32, 32), d50x50(50, 50), d75x75(75, 75), d100x75(100, 75), d100x100(100, 100), d150x113(150, 113),
	d150x150(150, 150), d200x150(200, 150), d200x200(200, 200);

	private final int fWidth;
	private final int fHeight;

	private Dimension(int width, int height) {
		fWidth = width;
		fHeight = height;
	}

	/**
	 * The sizes offered for thumbnails.
	 */
	public static Dimension[] thumbnails() {
		return new Dimension[] { d75x75, d100x75, d100x100, d150x113, d150x150, d200x150, d200x200 };
	}

	/**
	 * The square sizes among all sizes.
	 */
	public static Dimension[] thumbnailsSquaredOnly() {
		final List<Dimension> result = new ArrayList<Dimension>();
		for (final Dimension each : values()) {
			if (each.isSquared()) {
				result.add(each);
			}
		}
		return result.toArray(new Dimension[result.size()]);
	}

	public int getWidth() {
		return fWidth;
	}

	public int getHeight() {
		return fHeight;
	}

	public boolean isSquared() {
		return fWidth == fHeight;
	}

	public Point asPoint() {
		return new Point(fWidth, fHeight);
	}

	/**
	 * The width as an HTML style attribute, e.g. style="width:100px;".
	 */
	public String getWidthAsInlineStyle() {
		return "style=\"width:" + fWidth + "px;\"";
	}

	/**
	 * e.g. 100 x 75.
	 */
	@Override
	public String getLabel() {
		return fWidth + " x " + fHeight;
	}

	@Override
	public boolean isVisible() {
		return true;
	}
}
