package ch.peldenia.properties.def.handler;

import ch.peldenia.properties.def.buffer.IListEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;

import java.util.Collection;

/**
 * Reads the elements of the model and which of them are selected, and hands a changed selection
 * to a collector.
 */
public interface IListValueHandler {

	String convertToString(Object element);

	IListEditBuffer createEditBuffer();

	Collection<?> getElements();

	Collection<?> getSelectedElements();

	void setValue(IChangeCollector collector, Collection<?> elements, Collection<?> selectedElements);

}
