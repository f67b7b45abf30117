package ch.peldenia.properties.def.buffer.impl;

import ch.peldenia.properties.def.buffer.IListEditBuffer;
import ch.peldenia.properties.def.handler.impl.ListValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Edits the selection of its handler's elements. On ok an edited selection goes to the handler
 * together with the elements; a selection that was never edited is not handed on.
 */
public class ListEditBuffer implements IListEditBuffer {

	private final ListValueHandler fHandler;

	public ListEditBuffer(ListValueHandler handler) {
		Assert.assertParamNotNull(handler);
		fHandler = handler;
	}

	public void canceled() {
		fHandler.clearDirtyValue();
	}

	public Collection<?> getElements() {
		return fHandler.getElements();
	}

	public Collection<?> getSelectedElements() {
		return fHandler.getDirtySelectedElements();
	}

	public void ok(IChangeCollector collector) {
		if (!fHandler.isDirty()) {
			return;
		}
		Collection<?> selected = fHandler.getDirtySelectedElements();
		fHandler.clearDirtyValue();
		fHandler.setValue(collector, new ArrayList<Object>(fHandler.getElements()), selected);
	}

	public void setSelectedElements(Object[] selectedElements) {
		fHandler.setDirtySelectedElements(new ArrayList<Object>(Arrays.asList(selectedElements)));
	}

}
