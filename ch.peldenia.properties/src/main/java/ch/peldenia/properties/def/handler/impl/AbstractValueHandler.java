package ch.peldenia.properties.def.handler.impl;

import ch.peldenia.properties.dsl.IChangeCollector;

/**
 * Keeps the value being edited beside the model's value. Edit buffers write into it; on apply the
 * edited value goes to setValue and the handler is clean again.
 */
public abstract class AbstractValueHandler<T> {

	private T fDirtyValue;

	private boolean fDirty;

	/**
	 * Forgets the edited value.
	 */
	public void clearDirtyValue() {
		fDirty = false;
		fDirtyValue = null;
	}

	/**
	 * The edited value, or the model's value while nothing was edited.
	 */
	public T getDirtyValue() {
		if (fDirty) {
			return fDirtyValue;
		}
		return getValue();
	}

	/**
	 * The model's value.
	 */
	public abstract T getValue();

	public boolean isDirty() {
		return fDirty;
	}

	public void setDirtyValue(T value) {
		fDirtyValue = value;
		fDirty = true;
	}

	/**
	 * Hands the new value to the collector; the model changes when the collector commits.
	 */
	public abstract void setValue(IChangeCollector collector, T value);

}
