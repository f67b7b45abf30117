package ch.peldenia.image.size;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The part of an image to show: the source is rotated by quarter turns, scaled by scale, and the
 * window of width x height at offset (x, y), in scaled pixels, is cut out of it.
 */
public class Clipping {

	/**
	 * A clipping that leaves every image as it is.
	 */
	public static final Clipping NULL_CLIPPING = new Clipping(0, 0, 0, 0, 1.0, 0) {

		@Override
		public boolean willAlterImage(Point sourceSize) {
			return false;
		}
	};

	private final int fX;
	private final int fY;
	private final int fWidth;
	private final int fHeight;
	private final double fScale;
	private final int fRotate;

	public Clipping(int x, int y, int width, int height, double scale, int rotate) {
		fX = x;
		fY = y;
		fWidth = width;
		fHeight = height;
		fScale = scale;
		fRotate = rotate;
	}

	public int getX() {
		return fX;
	}

	public int getY() {
		return fY;
	}

	public int getWidth() {
		return fWidth;
	}

	public int getHeight() {
		return fHeight;
	}

	public double getScale() {
		return fScale;
	}

	/**
	 * Quarter turns clockwise.
	 */
	public int getRotate() {
		return fRotate;
	}

	/**
	 * False only if the result would be the source itself: no offset, no scaling, no rotation and
	 * the size of the source.
	 */
	public boolean willAlterImage(Point sourceSize) {
		if (getX() != 0 || getY() != 0) {
			return true;
		}
		if (getScale() != 1.0) {
			return true;
		}
		if (getRotate() % 4 != 0) {
			return true;
		}
		return getWidth() != sourceSize.x || getHeight() != sourceSize.y;
	}

	/**
	 * A part of a file name that tells apart the images made with different clippings, e.g.
	 * "_120x80_10_5_50_1". Empty if the clipping leaves the source unchanged.
	 */
	public String asNameStringConsidering(Point sourceSize) {
		if (!willAlterImage(sourceSize)) {
			return "";
		}
		return new StringBuilder().append('_').append(getWidth()).append('x').append(getHeight()).append('_')
				.append(getX()).append('_').append(getY()).append('_').append(Math.round(getScale() * 1000))
				.append('_').append(getRotate() % 4).toString();
	}

	/**
	 * Keeps the size of this clipping and scales and centres the image shown in original (the
	 * image bounds, before rotation) within it. With full the clipping is filled completely and the
	 * image is cut where it overlaps; otherwise the whole image is shown.
	 */
	public Clipping centerScale(Rectangle original, boolean full) {
		final boolean turned = fRotate % 2 != 0;
		final int sourceWidth = turned ? original.height : original.width;
		final int sourceHeight = turned ? original.width : original.height;
		final int sourceX = turned ? original.y : original.x;
		final int sourceY = turned ? original.x : original.y;
		if (sourceWidth <= 0 || sourceHeight <= 0) {
			return this;
		}
		final double scaleX = fWidth / (double) sourceWidth;
		final double scaleY = fHeight / (double) sourceHeight;
		final double scale = full ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
		final int x = (int) Math.round(sourceX * scale + (sourceWidth * scale - fWidth) / 2.0);
		final int y = (int) Math.round(sourceY * scale + (sourceHeight * scale - fHeight) / 2.0);
		return derive(x, y, fWidth, fHeight, scale, fRotate);
	}

	/**
	 * A clipping of the same kind with other values.
	 */
	protected Clipping derive(int x, int y, int width, int height, double scale, int rotate) {
		return new Clipping(x, y, width, height, scale, rotate);
	}

	@Override
	public String toString() {
		return "Clipping x:" + getX() + " y:" + getY() + " width:" + getWidth() + " height:" + getHeight() + " scale:"
				+ getScale() + " rotate:" + getRotate();
	}
}
