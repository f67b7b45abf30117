/*
 * Implements the clipping info entity as six mutable fields. It also serves as its own migration
 * view, since asMigrate returns the same object. The change methods compare each new value with
 * the current one. They write and report to the transaction only on a real difference. copy builds
 * a new instance for another parent and saves it once.
 */
package ch.peldenia.core.model.patch.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.patch.IClippingInfo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.size.Clipping;

/**
 * Implements both the transactional interface and the plain-setter IMigrate view on one object, so
 * both views share the same fields.
 */
public class ClippingInfo extends Entity implements IClippingInfo, IClippingInfo.IMigrate {
	private int fX;
	private int fY;
	private int fWidth;
	private int fHeight;
	private double fScale;
	private int fRotate;

	/**
	 * Runs init right after construction, so the entity base is set up and the parent assigned
	 * before the object is returned.
	 */
	public static ClippingInfo create(IEntity parent) {
		final ClippingInfo result = new ClippingInfo();
		result.init(parent);
		return result;
	}

	/**
	 * Protected so that instances are made through create, which also runs init.
	 */
	protected ClippingInfo() {
	}

	@Override
	public Clipping asClipping() {
		return new Clipping(fX, fY, fWidth, fHeight, fScale, fRotate);
	}

	@Override
	public IMigrate asMigrate() {
		return this;
	}

	@Override
	public void change(IUpdateTransaction trx, Clipping clip) {
		// Applies the fields in the order height, width, x, y, scale, rotate, chaining on the
		// returned this. Each unchanged field is skipped, so the transaction receives between zero
		// and six update calls. For example, a clipping that differs only in x and scale triggers
		// two updates.
		changeHeight(trx, clip.getHeight())
		.changeWidth(trx, clip.getWidth())
		.changeX(trx, clip.getX())
		.changeY(trx, clip.getY())
		.changeScale(trx, clip.getScale())
		.changeRotate(trx, clip.getRotate())
		;
	}

	@Override
	public IClippingInfo changeHeight(IUpdateTransaction trx, int height) {
		// Skips the update when nothing changes, so the transaction is not told about a change
		// that did not happen. The other change methods follow the same pattern.
		if (getHeight()==height) return this;

		setHeight(height);
		trx.update(this);

		return this;
	}

	@Override
	public IClippingInfo changeRotate(IUpdateTransaction trx, int rotate) {
		if (getRotate()==rotate) return this;

		setRotate(rotate);
		trx.update(this);

		return this;
	}

	@Override
	public IClippingInfo changeScale(IUpdateTransaction trx, double scale) {
		// Uses exact double equality, so 0.5 against 0.5000001 counts as a change and triggers an
		// update.
		if (getScale()==scale) return this;

		setScale(scale);
		trx.update(this);

		return this;
	}

	@Override
	public IClippingInfo changeWidth(IUpdateTransaction trx, int width) {
		if (getWidth()==width) return this;

		setWidth(width);
		trx.update(this);

		return this;
	}

	@Override
	public IClippingInfo changeX(IUpdateTransaction trx, int x) {
		if (getX()==x) return this;

		setX(x);
		trx.update(this);

		return this;
	}

	@Override
	public IClippingInfo changeY(IUpdateTransaction trx, int y) {
		if (getY()==y) return this;

		setY(y);
		trx.update(this);

		return this;
	}

	@Override
	public IClippingInfo copy(IUpdateTransaction trx, IEntity parent) {
		// Fills the copy through the plain setters, which make no update calls. The new entity
		// then reaches the transaction through a single save.
		final ClippingInfo result = create(parent);

		result.setX(getX());
		result.setY(getY());
		result.setWidth(getWidth());
		result.setHeight(getHeight());
		result.setScale(getScale());
		result.setRotate(getRotate());

		trx.save(result);

		return result;
	}

	@Override
	public int getHeight() {
		return fHeight;
	}

	@Override
	public String getLabel() {
		// Clipping infos have no label and return null.
		return null;
	}

	@Override
	public int getRotate() {
		return fRotate;
	}

	@Override
	public double getScale() {
		return fScale;
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	@Override
	public int getWidth() {
		return fWidth;
	}

	@Override
	public int getX() {
		return fX;
	}

	@Override
	public int getY() {
		return fY;
	}

	/**
	 * Must run before the entity is used. It initializes the entity base first and then links the
	 * parent.
	 */
	public void init(IEntity parent) {
		super.init();
		setParent(parent);
	}

	@Override
	public void setHeight(int value) {
		fHeight = value;
	}

	public void setRotate(int value) {
		this.fRotate = value;
	}

	@Override
	public void setScale(double value) {
		this.fScale = value;
	}

	@Override
	public void setWidth(int value) {
		this.fWidth = value;
	}

	@Override
	public void setX(int value) {
		this.fX = value;
	}

	@Override
	public void setY(int value) {
		this.fY = value;
	}

}
