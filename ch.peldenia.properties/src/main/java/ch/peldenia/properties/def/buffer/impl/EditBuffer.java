package ch.peldenia.properties.def.buffer.impl;

import ch.peldenia.properties.IApply;
import ch.peldenia.properties.def.handler.impl.AbstractValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.util.assertion.Assert;

/**
 * Edits the dirty value of its handler. On ok an edited value goes to the handler's setValue, on
 * cancel it is dropped; a value that was never edited is not handed on.
 */
public abstract class EditBuffer<T> implements IApply {

	private final AbstractValueHandler<T> fHandler;

	protected EditBuffer(AbstractValueHandler<T> handler) {
		Assert.assertParamNotNull(handler);
		fHandler = handler;
	}

	public void canceled() {
		fHandler.clearDirtyValue();
	}

	public T getDirtyValue() {
		return fHandler.getDirtyValue();
	}

	public T getValue() {
		return fHandler.getDirtyValue();
	}

	public void ok(IChangeCollector collector) {
		if (!fHandler.isDirty()) {
			return;
		}
		T value = fHandler.getDirtyValue();
		fHandler.clearDirtyValue();
		fHandler.setValue(collector, value);
	}

	public void setValue(T value) {
		fHandler.setDirtyValue(value);
	}

}
