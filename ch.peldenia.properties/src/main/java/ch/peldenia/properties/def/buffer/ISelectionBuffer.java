package ch.peldenia.properties.def.buffer;

import ch.peldenia.properties.IApply;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Holds an edited choice until the dialog applies it.
 */
public interface ISelectionBuffer extends IApply {

	void setValue(ILabelEnum value);

}
