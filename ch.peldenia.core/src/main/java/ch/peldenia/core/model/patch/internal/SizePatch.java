/*
 * Stored size patch with integer offset, width, height, double scale, int rotation and the
 * inherited enabled flag. create attaches a new instance to a parent, and copy rebuilds one under
 * another parent and saves it in the transaction. getHandle exports the values into a new
 * SizePatchHandle, widening the offsets to double; SizePatchHandle.createPatch truncates them back
 * to int.
 */
package ch.peldenia.core.model.patch.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.patch.IAbstractPatchHandle;
import ch.peldenia.core.model.patch.IPatchVisitor;
import ch.peldenia.core.model.patch.ISizePatch;
import ch.peldenia.core.model.patch.SizePatchHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class SizePatch extends AbstractPatch implements ISizePatch {

	private int fX;
	private int fY;
	private int fWidth;
	private int fHeight;
	private double fScale;
	private int fRotate;

	public static SizePatch create(IEntity parent) {
		SizePatch result = new SizePatch();
		result.init(parent);
		return result;
	}

	/**
	 * Sets only width and height; unlike create it does not call init or set a parent.
	 */
	public SizePatch(int width, int height) {
		fWidth = width;
		fHeight = height;
	}

	protected SizePatch() {
	}

	@Override
	public void accept(IPatchVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public ISizePatch copy(IUpdateTransaction trx, IEntity parent) {
		// Each value goes through its setter before trx.save stores the new entity; index and
		// containment are not copied.
		SizePatch result = create(parent);
		result.setX(getX());
		result.setY(getY());
		result.setWidth(getWidth());
		result.setHeight(getHeight());
		result.setScale(getScale());
		result.setRotate(getRotate());
		result.setEnabled(isEnabled());
		trx.save(result);
		return result;
	}

	@Override
	public IAbstractPatchHandle getHandle() {
		return new SizePatchHandle(fEnabled, fX, fY, fWidth, fHeight, fScale,
				fRotate);
	}

	@Override
	public int getHeight() {
		return fHeight;
	}

	@Override
	public String getLabel() {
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
		return ISizePatch.TYPE_ID;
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

	public void init(IEntity parent) {
		super.init();
		setParent(parent);
	}

	public void setHeight(int height) {
		fHeight = height;
	}

	public void setRotate(int rotate) {
		fRotate = rotate;
	}

	public void setScale(double scale) {
		fScale = scale;
	}

	public void setWidth(int width) {
		fWidth = width;
	}

	public void setX(int x) {
		fX = x;
	}

	public void setY(int clipy) {
		fY = clipy;
	}

}
