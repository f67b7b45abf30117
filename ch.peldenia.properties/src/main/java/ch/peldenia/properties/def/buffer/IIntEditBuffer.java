package ch.peldenia.properties.def.buffer;

import ch.peldenia.properties.IApply;

/**
 * Holds an edited int until the dialog applies it.
 */
public interface IIntEditBuffer extends IApply {

	void setValue(Integer value);

}
