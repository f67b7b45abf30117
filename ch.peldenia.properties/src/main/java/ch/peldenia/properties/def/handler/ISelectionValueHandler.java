package ch.peldenia.properties.def.handler;

import ch.peldenia.properties.def.buffer.ISelectionBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Reads the chosen value of the model and hands a changed choice to a collector.
 */
public interface ISelectionValueHandler {

	ISelectionBuffer createEditBuffer();

	/**
	 * The edited value, or the model's value while nothing was edited.
	 */
	ILabelEnum getDirtyValue();

	ILabelEnum getValue();

	void setValue(IChangeCollector collector, ILabelEnum value);

}
