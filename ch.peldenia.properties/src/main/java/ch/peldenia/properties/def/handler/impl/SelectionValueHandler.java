package ch.peldenia.properties.def.handler.impl;

import ch.peldenia.properties.def.buffer.ISelectionBuffer;
import ch.peldenia.properties.def.buffer.impl.SelectionEditBuffer;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Subclasses read the model in getValue and hand changes on in setValue.
 */
public abstract class SelectionValueHandler extends AbstractValueHandler<ILabelEnum> implements ISelectionValueHandler {

	/**
	 * Every buffer of this handler edits the same dirty value.
	 */
	public ISelectionBuffer createEditBuffer() {
		return new SelectionEditBuffer(this);
	}

	/**
	 * An edited choice is also told to {@link #valueChanged(ILabelEnum)}.
	 */
	@Override
	public void setDirtyValue(ILabelEnum value) {
		super.setDirtyValue(value);
		valueChanged(value);
	}

	/**
	 * Called when a new value is chosen, before the dialog applies it; subclasses follow it here.
	 */
	public void valueChanged(ILabelEnum value) {
	}

}
