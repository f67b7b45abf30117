/*
 * Holds a clipping that the image editing code changes step by step, and hands out an immutable
 * Clipping of its current values. Offsets are doubles, so repeated scaling keeps fractions until
 * asClipping truncates them. Every change sets the dirty flag, and width and height setters do so
 * only on a real change. Only width and height changes reach listeners.
 */
package ch.peldenia.image.size;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The editable clipping of an image usage. Listeners hear of width and height changes only.
 */
final class ClippingHandle implements IClippingHandle {

	/**
	 * Kept as double so scaling offsets back and forth does not lose fractions.
	 */
	private double fX;
	private double fY;
	private int fWidth;
	private int fHeight;
	private double fScale;
	private int fRotate;
	/**
	 * Set by changes; nothing here clears it.
	 */
	private boolean fDirty;

	private final ListenerList<IClippingChangeListener> fListeners = new ListenerList<IClippingChangeListener>();

	ClippingHandle(double x, double y, int width, int height, double scale, int rotate) {
		fX = x;
		fY = y;
		fWidth = width;
		fHeight = height;
		fScale = scale;
		fRotate = rotate;
	}

	@Override
	public IDisposable addChangeListener(IClippingChangeListener listener) {
		return fListeners.add(listener);
	}

	@Override
	public Clipping asClipping() {
		// The int cast truncates toward zero, e.g. 12.7 becomes 12 and -3.5 becomes -3.
		return new Clipping((int) fX, (int) fY, fWidth, fHeight, fScale, fRotate);
	}

	@Override
	public void setClipping(Clipping clipping) {
		setX(clipping.getX());
		setY(clipping.getY());
		setScale(clipping.getScale());
		if (fRotate != clipping.getRotate()) {
			fDirty = true;
			fRotate = clipping.getRotate();
		}
		// Width and height go last, so their listeners already see the new offset, scale and
		// rotation.
		setWidth(clipping.getWidth());
		setHeight(clipping.getHeight());
	}

	@Override
	public IClippingHandle getCopy() {
		// The copy starts with no listeners and a clear dirty flag.
		return new ClippingHandle(fX, fY, fWidth, fHeight, fScale, fRotate);
	}

	@Override
	public boolean isDirty() {
		return fDirty;
	}

	@Override
	public double getX() {
		return fX;
	}

	@Override
	public double getY() {
		return fY;
	}

	@Override
	public int getWidth() {
		return fWidth;
	}

	@Override
	public int getHeight() {
		return fHeight;
	}

	@Override
	public Point getSize() {
		return new Point(fWidth, fHeight);
	}

	@Override
	public double getScale() {
		return fScale;
	}

	@Override
	public int getRotate() {
		return fRotate;
	}

	@Override
	public void setX(double x) {
		fDirty = true;
		fX = x;
	}

	@Override
	public void setY(double y) {
		fDirty = true;
		fY = y;
	}

	@Override
	public void setWidth(int width) {
		// The same value neither marks the handle dirty nor notifies listeners.
		if (fWidth == width) {
			return;
		}
		fDirty = true;
		fWidth = width;
		for (IClippingChangeListener listener : fListeners) {
			listener.widthChanged(fWidth);
		}
	}

	@Override
	public void setHeight(int height) {
		if (fHeight == height) {
			return;
		}
		fDirty = true;
		fHeight = height;
		for (IClippingChangeListener listener : fListeners) {
			listener.heightChanged(fHeight);
		}
	}

	@Override
	public void setScale(double scale) {
		fDirty = true;
		fScale = scale;
	}

	@Override
	public void incrementRotate() {
		fDirty = true;
		fRotate++;
	}

	@Override
	public void scaleUp(double rate) {
		fDirty = true;
		fScale *= rate;
	}

	@Override
	public void scaleDown(double rate) {
		fDirty = true;
		fScale /= rate;
	}

	@Override
	public void scaleToFixedSize(int width, int height) {
		// The rate comes from the width alone, e.g. width 200 to 100 gives 0.5, and x 40 becomes
		// 20 and height 150 becomes 75.
		final double rate = width / (double) fWidth;
		fDirty = true;
		fScale *= rate;
		fX *= rate;
		fY *= rate;
		// The cast truncates, e.g. 150 times one third gives 49.99..., which becomes 49.
		setWidth((int) (fWidth * rate));
		setHeight((int) (fHeight * rate));
	}

	@Override
	public void forceConstraints(ISizeHint sizeHint) {
		setWidth(sizeHint.forceWidth(fWidth));
		setHeight(sizeHint.forceHeight(fHeight));
	}

	@Override
	public void centerIn(Rectangle bounds) {
		// Example: bounds at 0 with width 400, scale 0.5 and width 100 give x = 0 + (200 - 100) /
		// 2 = 50.
		setX(bounds.x * fScale + (bounds.width * fScale - fWidth) / 2.0);
		setY(bounds.y * fScale + (bounds.height * fScale - fHeight) / 2.0);
	}

	@Override
	public void centerScale(Rectangle bounds, boolean full) {
		// The result passes through Clipping, so x and y are truncated to ints.
		setClipping(asClipping().centerScale(bounds, full));
	}

	@Override
	public void scaleOptimal(Point imageSize) {
		// An odd number of quarter turns swaps the image's width and height.
		final boolean turned = fRotate % 2 != 0;
		final int imageWidth = turned ? imageSize.y : imageSize.x;
		final int imageHeight = turned ? imageSize.x : imageSize.y;
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		// Example: width 300 and image 600 x 400 give scale 0.5 and height 200.
		final double scale = fWidth / (double) imageWidth;
		setScale(scale);
		setX(0);
		setY(0);
		setHeight((int) Math.round(imageHeight * scale));
	}

	@Override
	public void originalSize() {
		// A zero scale would divide by zero below.
		if (fScale == 0) {
			return;
		}
		// Kept because setScale changes fScale before width and height are divided.
		final double scale = fScale;
		setX(fX / scale);
		setY(fY / scale);
		setScale(1.0);
		setWidth((int) Math.round(fWidth / scale));
		setHeight((int) Math.round(fHeight / scale));
	}

	@Override
	public String toString() {
		return asClipping().toString();
	}
}
