/*
 * Shared state of stored patches: enabled flag, list index and containment flag. changeContained
 * and changeIndex write the field first and then hand the entity to the transaction's update; the
 * plain setters only write the field.
 */
package ch.peldenia.core.model.patch.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.patch.IAbstractPatch;
import ch.peldenia.core.services.data.IUpdateTransaction;

public abstract class AbstractPatch extends Entity implements IAbstractPatch {

	public boolean fEnabled;

	private int fIndex;

	private boolean fContained;

	@Override
	public void changeContained(IUpdateTransaction trx, boolean value) {
		setContained(value);
		trx.update(this);
	}

	@Override
	public void changeIndex(IUpdateTransaction transaction, int index) {
		fIndex = index;
		transaction.update(this);
	}

	@Override
	public int getIndex() {
		return fIndex;
	}

	@Override
	public boolean isContained() {
		return fContained;
	}

	@Override
	public boolean isEnabled() {
		return fEnabled;
	}

	public void setContained(boolean value) {
		fContained = value;
	}

	public void setEnabled(boolean enabled) {
		fEnabled = enabled;
	}

	private void setIndex(int index) {
		fIndex = index;
	}

}
