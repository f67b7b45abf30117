package ch.peldenia.image.size;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * An editable clipping. The offset is kept as double while editing and truncated when the
 * clipping is taken with asClipping.
 */
public interface IClippingHandle {

	IDisposable addChangeListener(IClippingChangeListener listener);

	Clipping asClipping();

	/**
	 * Takes over every value of clipping.
	 */
	void setClipping(Clipping clipping);

	IClippingHandle getCopy();

	/**
	 * True once a value was changed through this handle.
	 */
	boolean isDirty();

	double getX();

	double getY();

	int getWidth();

	int getHeight();

	Point getSize();

	double getScale();

	int getRotate();

	void setX(double x);

	void setY(double y);

	void setWidth(int width);

	void setHeight(int height);

	void setScale(double scale);

	void incrementRotate();

	void scaleUp(double rate);

	void scaleDown(double rate);

	/**
	 * Scales size, offset and scale factor so that the width becomes width.
	 */
	void scaleToFixedSize(int width, int height);

	/**
	 * Clamps width and height into the bounds of the hint.
	 */
	void forceConstraints(ISizeHint sizeHint);

	/**
	 * Keeps scale and size and moves the clipping to the middle of the scaled bounds.
	 */
	void centerIn(Rectangle bounds);

	/**
	 * Keeps the size, and scales and centres the image bounds in it; see Clipping.centerScale.
	 */
	void centerScale(Rectangle bounds, boolean full);

	/**
	 * Shows the whole image of the given size at the current width, in its own proportions.
	 */
	void scaleOptimal(Point imageSize);

	/**
	 * Shows the same part of the image without scaling: offset and size are taken back to source
	 * pixels and the scale becomes 1.
	 */
	void originalSize();

}
