/*
 * Stored border patch with colour, width and the inherited enabled flag. create attaches a new
 * instance to a parent through init. copy does the same for a new parent, copies the three values
 * and saves the result in the transaction. getHandle exports them into a new, clean
 * BorderPatchHandle, so edits on the handle leave this entity unchanged.
 */
package ch.peldenia.core.model.patch.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.patch.BorderPatchHandle;
import ch.peldenia.core.model.patch.IAbstractPatchHandle;
import ch.peldenia.core.model.patch.IBorderPatch;
import ch.peldenia.core.model.patch.IPatchVisitor;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class BorderPatch extends AbstractPatch implements IBorderPatch {

	private int fColor;
	private int fBorderWidth;

	public static BorderPatch create(IEntity parent) {
		BorderPatch result = new BorderPatch();
		result.init(parent);
		return result;
	}

	protected BorderPatch() {
	}

	@Override
	public void accept(IPatchVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public IBorderPatch copy(IUpdateTransaction trx, IEntity parent) {
		// Index and containment are not copied.
		BorderPatch result = create(parent);
		result.setBorderWidth(getBorderWidth());
		result.setColor(getColor());
		result.setEnabled(isEnabled());
		trx.save(result);
		return result;
	}

	public int getBorderWidth() {
		return fBorderWidth;
	}

	public int getColor() {
		return fColor;
	}

	@Override
	public IAbstractPatchHandle getHandle() {
		return new BorderPatchHandle(fColor, fBorderWidth, fEnabled);
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getTypeId() {
		return IBorderPatch.TYPE_ID;
	}

	/**
	 * Runs the inherited init before recording the parent.
	 */
	public void init(IEntity parent) {
		super.init();
		setParent(parent);
	}

	public void setBorderWidth(int borderWidth) {
		fBorderWidth = borderWidth;
	}

	public void setColor(int color) {
		fColor = color;
	}

}
