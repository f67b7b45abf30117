package ch.peldenia.properties.def.buffer;

import ch.peldenia.properties.IApply;

import java.util.Collection;

/**
 * Holds an edited selection of list elements until the dialog applies it.
 */
public interface IListEditBuffer extends IApply {

	Collection<?> getElements();

	Collection<?> getSelectedElements();

	void setSelectedElements(Object[] selectedElements);

}
