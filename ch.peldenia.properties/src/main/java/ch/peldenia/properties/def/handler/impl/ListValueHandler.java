package ch.peldenia.properties.def.handler.impl;

import ch.peldenia.properties.def.buffer.IListEditBuffer;
import ch.peldenia.properties.def.buffer.impl.ListEditBuffer;
import ch.peldenia.properties.def.handler.IListValueHandler;

import java.util.Collection;

/**
 * Subclasses give the elements and the selected ones, and hand a changed selection on in setValue.
 * The selection being edited is kept here until it is applied or canceled.
 */
public abstract class ListValueHandler implements IListValueHandler {

	private Collection<?> fDirtySelection;

	public void clearDirtyValue() {
		fDirtySelection = null;
	}

	public IListEditBuffer createEditBuffer() {
		return new ListEditBuffer(this);
	}

	/**
	 * The edited selection, or the model's selection while nothing was edited.
	 */
	public Collection<?> getDirtySelectedElements() {
		if (fDirtySelection == null) {
			return getSelectedElements();
		}
		return fDirtySelection;
	}

	public boolean isDirty() {
		return fDirtySelection != null;
	}

	public void setDirtySelectedElements(Collection<?> selectedElements) {
		fDirtySelection = selectedElements;
	}

}
