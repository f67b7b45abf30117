/*
 * Stores an image size as an own width and height, an optional fixed Dimension held by its
 * ordinal, and a fill flag. The active size comes from the dimension whenever its ordinal is
 * valid, and from the own fields otherwise; asClipping and asSizeHint are both built from that
 * active size. Each change method returns early when nothing changes; otherwise it sets the
 * fields, passes the entity to trx.update and sends SIZE_CHANGED. The plain setters and
 * getDimensionOrdinal read and write the fields with no transaction and no notification.
 */
package ch.peldenia.image.sizedesc.internal;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.size.Clipping;
import ch.peldenia.image.size.ClippingHandleFactory;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.image.sizedesc.ISizeDescription;

/**
 * Stored under type id "SizeDescription". The dimension is stored by its ordinal, -1 standing for
 * none.
 */
public class SizeDescription extends Entity implements ISizeDescription {

	/**
	 * Lies outside every ordinal, so getDimension turns it into null.
	 */
	private static final int NO_DIMENSION = -1;

	private int fWidth;
	private int fHeight;
	private boolean fMaxFill;
	/**
	 * A description made by the width and height create keeps this initial value and so has no
	 * dimension.
	 */
	private int fDimension = NO_DIMENSION;

	/**
	 * An unsaved description under parent; the caller saves it through a transaction.
	 */
	public static SizeDescription create(IEntity parent, int width, int height, boolean maxFill) {
		final SizeDescription result = new SizeDescription();
		result.init();
		result.setParent(parent);
		result.fWidth = width;
		result.fHeight = height;
		result.fMaxFill = maxFill;
		return result;
	}

	/**
	 * Like create, with the size of the dimension, which stays in use until another size is set.
	 */
	public static SizeDescription create(IEntity parent, Dimension dimension, boolean maxFill) {
		// The own fields also get the dimension's size, so clearing the dimension later with
		// changeDimension(null) keeps showing that same size unless the fields were set since.
		final SizeDescription result = create(parent, dimension.getWidth(), dimension.getHeight(), maxFill);
		result.fDimension = dimension.ordinal();
		return result;
	}

	protected SizeDescription() {
	}

	@Override
	public Dimension getDimension() {
		// Any ordinal outside 0 to values().length - 1, NO_DIMENSION included, gives null instead
		// of an index exception.
		if (fDimension < 0 || fDimension >= Dimension.values().length) {
			return null;
		}
		return Dimension.values()[fDimension];
	}

	public int getWidth() {
		return fWidth;
	}

	public int getHeight() {
		return fHeight;
	}

	@Override
	public int getActiveWidth() {
		final Dimension dimension = getDimension();
		return dimension == null ? fWidth : dimension.getWidth();
	}

	@Override
	public int getActiveHeight() {
		final Dimension dimension = getDimension();
		return dimension == null ? fHeight : dimension.getHeight();
	}

	@Override
	public boolean isMaxFill() {
		return fMaxFill;
	}

	@Override
	public IClippingHandle asClipping() {
		return ClippingHandleFactory.create(new Clipping(0, 0, getActiveWidth(), getActiveHeight(), 1.0, 0));
	}

	@Override
	public ISizeHint asSizeHint() {
		return new SizeHint(getActiveWidth(), getActiveHeight());
	}

	@Override
	public void changeDimension(IUpdateTransaction trx, Dimension dimension) {
		// Null maps to NO_DIMENSION, so clearing an already cleared dimension is caught by the
		// equality check below.
		final int value = dimension == null ? NO_DIMENSION : dimension.ordinal();
		if (fDimension == value) {
			return;
		}
		fDimension = value;
		trx.update(this);
		notify(trx, SIZE_CHANGED, dimension);
	}

	/**
	 * Setting an own width leaves the fixed dimension.
	 */
	@Override
	public void changeWidth(IUpdateTransaction trx, int width) {
		// The early return needs both an equal width and no dimension. For example, with an
		// 800x600 dimension in use, changeWidth(800) still runs and leaves an own size of 800x600.
		if (fWidth == width && getDimension() == null) {
			return;
		}
		fWidth = width;
		// This must run before the dimension is cleared, so that getActiveHeight still reads the
		// dimension's height and the height on display is kept.
		fHeight = getActiveHeight();
		fDimension = NO_DIMENSION;
		trx.update(this);
		notify(trx, SIZE_CHANGED, width);
	}

	/**
	 * Setting an own height leaves the fixed dimension.
	 */
	@Override
	public void changeHeight(IUpdateTransaction trx, int height) {
		if (fHeight == height && getDimension() == null) {
			return;
		}
		fHeight = height;
		// Like changeWidth, this reads the active width while the dimension is still set.
		fWidth = getActiveWidth();
		fDimension = NO_DIMENSION;
		trx.update(this);
		notify(trx, SIZE_CHANGED, height);
	}

	@Override
	public void changeMaxFill(IUpdateTransaction trx, boolean maxFill) {
		if (fMaxFill == maxFill) {
			return;
		}
		fMaxFill = maxFill;
		trx.update(this);
		notify(trx, SIZE_CHANGED, maxFill);
	}

	@Override
	public ISizeDescription copy(IUpdateTransaction trx, IEntity parent) {
		// The ordinal is copied as stored, even one out of range. Unlike the factories, the copy
		// is saved here through trx.
		final SizeDescription result = create(parent, fWidth, fHeight, fMaxFill);
		result.fDimension = fDimension;
		trx.save(result);
		return result;
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	public int getDimensionOrdinal() {
		return fDimension;
	}

	/**
	 * Null stands for no dimension.
	 */
	public void setDimensionOrdinal(Integer dimension) {
		fDimension = dimension == null ? NO_DIMENSION : dimension;
	}

	/**
	 * This setter and the two below it skip both the transaction and SIZE_CHANGED.
	 */
	public void setWidth(int width) {
		fWidth = width;
	}

	public void setHeight(int height) {
		fHeight = height;
	}

	public void setMaxFill(boolean maxFill) {
		fMaxFill = maxFill;
	}
}
