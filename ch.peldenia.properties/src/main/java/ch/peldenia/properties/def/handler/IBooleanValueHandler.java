package ch.peldenia.properties.def.handler;

import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;

/**
 * Reads a boolean of the model and hands a changed one to a collector.
 */
public interface IBooleanValueHandler {

	IBooleanEditBuffer createEditBuffer();

	/**
	 * The edited value, or the model's value while nothing was edited.
	 */
	Boolean getDirtyValue();

	Boolean getValue();

	void setValue(IChangeCollector collector, Boolean value);

}
