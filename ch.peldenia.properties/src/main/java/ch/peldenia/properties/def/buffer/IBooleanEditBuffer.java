package ch.peldenia.properties.def.buffer;

import ch.peldenia.properties.IApply;

/**
 * Holds an edited boolean until the dialog applies it.
 */
public interface IBooleanEditBuffer extends IApply {

	Boolean getDirtyValue();

	void setValue(Boolean value);

}
