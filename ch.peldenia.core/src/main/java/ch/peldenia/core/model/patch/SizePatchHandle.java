/*
 * Editable size setting made of a double offset, a target width and height, a scale factor, a
 * rotation and an enabled flag. apply asks the context for a blank image of the target size.
 * ImageConverter then draws the source into it using the scale, the offset truncated to int and
 * the rotation. setWidth, setHeight and setEnabled mark the handle dirty and notify listeners only
 * on a real change; the other mutators mark it dirty every time.
 */
package ch.peldenia.core.model.patch;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.image.ImageConverter;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.Point;

public class SizePatchHandle implements IAbstractPatchHandle {

	/**
	 * Doubles, so repeated scale calls keep fractions; (int) truncates toward zero when applied or
	 * stored, so 12.7 becomes 12 and -1.5 becomes -1.
	 */
	private double fX;
	private double fY;
	private int fWidth;
	private int fHeight;
	private double fScale;
	private int fRotate;
	private boolean fEnabled;

	private boolean fDirty = false;

	private final ListenerList<ISizePatchListener> fListeners = new ListenerList<>();

	public SizePatchHandle(boolean enabled, double x, double y, int width,
			int height, double scale, int rotate) {
		super();
		fEnabled = enabled;
		fX = x;
		fY = y;
		fWidth = width;
		fHeight = height;
		fScale = scale;
		fRotate = rotate;
	}

	/**
	 * Listeners are not carried over by getCopy, which starts with a fresh list and a clean dirty
	 * flag.
	 */
	public IDisposable add(ISizePatchListener listener) {
		return fListeners.add(listener);
	}

	@Override
	public BufferedImage apply(IPatchContext context, BufferedImage source) {
		BufferedImage result = context.createImage(fWidth, fHeight);
		new ImageConverter(source).convert(context, fScale, (int) fX,
				(int) fY, fRotate, result);
		return result;
	}

	@Override
	public IClippingInfo createPatch(IUpdateTransaction trx,
			IPeldeniaObjectFactory factory, IEntity parent) {
		return factory.createSizePatch(trx, parent, fEnabled, (int) fX,
				(int) fY, fWidth, fHeight, fScale, fRotate);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SizePatchHandle other = (SizePatchHandle) obj;
		if (fEnabled != other.fEnabled)
			return false;
		if (fHeight != other.fHeight)
			return false;
		if (fRotate != other.fRotate)
			return false;
		// doubleToLongBits makes NaN equal NaN and tells 0.0 from -0.0; listeners and fDirty are
		// not compared.
		if (Double.doubleToLongBits(fScale) != Double
				.doubleToLongBits(other.fScale))
			return false;
		if (fWidth != other.fWidth)
			return false;
		if (Double.doubleToLongBits(fX) != Double.doubleToLongBits(other.fX))
			return false;
		if (Double.doubleToLongBits(fY) != Double.doubleToLongBits(other.fY))
			return false;
		return true;
	}

	/**
	 * Goes through the setters, so listeners hear only about a dimension the hint actually
	 * changes.
	 */
	public void forceConstraints(SizeHint sizeHint) {
		setWidth(sizeHint.forceWidth(fWidth));
		setHeight(sizeHint.forceHeight(fHeight));
	}

	@Override
	public IAbstractPatchHandle getCopy() {
		return new SizePatchHandle(fEnabled, fX, fY, fWidth, fHeight, fScale,
				fRotate);
	}

	public int getHeight() {
		return fHeight;
	}

	public int getRotate() {
		return fRotate;
	}

	public double getScale() {
		return fScale;
	}

	public Point getSize() {
		return new Point(fWidth, fHeight);
	}

	public int getWidth() {
		return fWidth;
	}

	public double getX() {
		return fX;
	}

	public double getY() {
		return fY;
	}

	// constant, since the handle's fields are mutable
	@Override
	public int hashCode() {
		return 14;
	}

	public void incrementRotate() {
		fDirty = true;
		fRotate++;
	}

	@Override
	public boolean isDirty() {
		return fDirty;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	/**
	 * Width 101 and height 75 scaled by 0.5 become 50 and 37 by truncation, while fScale, fX and
	 * fY keep exact products; a factor of 1 changes nothing and leaves the dirty flag as it was.
	 */
	public void scale(double scale) {
		setWidth((int) (fWidth * scale));
		setHeight((int) (fHeight * scale));
		if (scale != 1)
			fDirty = true;
		fScale *= scale;
		fX *= scale;
		fY *= scale;
	}

	public void scaleDown(double rate) {
		fDirty = true;
		fScale /= rate;
	}

	public void scaleToFixedSize(int width, int height) {
		scale(width / (double) fWidth);
	}

	public void scaleUp(double rate) {
		fDirty = true;
		fScale *= rate;
	}

	public void setEnabled(boolean enabled) {
		if (isEnabled() == enabled)
			return;
		fDirty = true;
		fEnabled = enabled;
		for (ISizePatchListener listener : fListeners) {
			listener.enabledChanged(fEnabled);
		}
	}

	public void setHeight(int height) {
		if (fHeight == height)
			return;
		fDirty = true;
		fHeight = height;
		// The field is updated before listeners run, so getHeight inside a listener already
		// returns the new value.
		for (ISizePatchListener listener : fListeners) {
			listener.heightChanged(fHeight);
		}
	}

	public void setRotate(int value) {
		fDirty = true;
		fRotate = value;
	}

	public void setScale(double rate) {
		fDirty = true;
		fScale = rate;
	}

	public void setWidth(int width) {
		if (fWidth == width)
			return;
		fDirty = true;
		fWidth = width;
		for (ISizePatchListener listener : fListeners) {
			listener.widthChanged(fWidth);
		}
	}

	public void setX(double newX) {
		fDirty = true;
		fX = newX;
	}

	public void setY(double newY) {
		fDirty = true;
		fY = newY;
	}

}
