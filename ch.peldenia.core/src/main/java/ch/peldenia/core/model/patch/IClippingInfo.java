/*
 * Describes an image clipping held as an entity: an x/y position, width, height, scale and
 * rotation. It converts to the image library's Clipping value and can be updated from one. Each
 * single-field change method takes an update transaction and returns the info, so calls can be
 * chained. IMigrate exposes plain setters that need no transaction.
 */
package ch.peldenia.core.model.patch;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.size.Clipping;

public interface IClippingInfo extends IEntity {
	/**
	 * Its value differs from the interface name, so compare type ids against this constant rather
	 * than against the name.
	 */
	public final static String TYPE_ID = "SizePatch"; //$NON-NLS-1$

	public final static String SIZE_CHANGED = "SizeChanged"; //$NON-NLS-1$

	int getX();

	int getY();

	int getWidth();

	int getHeight();

	double getScale();

	int getRotate();

	Clipping asClipping();

	/**
	 * Applies every field of the given clipping in one call, within the same transaction.
	 */
	void change(IUpdateTransaction trx, Clipping clip);

	IClippingInfo changeX(IUpdateTransaction trx, int x);

	IClippingInfo changeY(IUpdateTransaction trx, int y);

	IClippingInfo changeWidth(IUpdateTransaction trx, int width);

	IClippingInfo changeHeight(IUpdateTransaction trx, int height);

	IClippingInfo changeScale(IUpdateTransaction trx, double scale);

	IClippingInfo changeRotate(IUpdateTransaction trx, int rotate);

	IClippingInfo copy(IUpdateTransaction trx, IEntity parent);

	IMigrate asMigrate();

	/**
	 * Setters without a transaction; this nested interface has no rotation setter, so rotation can
	 * only be set through changeRotate.
	 */
	interface IMigrate {
		void setX(int x);

		void setY(int y);

		void setWidth(int width);

		void setHeight(int height);

		void setScale(double scale);

	}
}
