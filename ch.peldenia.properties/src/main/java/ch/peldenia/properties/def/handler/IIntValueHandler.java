package ch.peldenia.properties.def.handler;

import ch.peldenia.properties.def.buffer.IIntEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;

/**
 * Reads an int of the model and hands a changed one to a collector.
 */
public interface IIntValueHandler {

	IIntEditBuffer createEditBuffer();

	/**
	 * The edited value, or the model's value while nothing was edited.
	 */
	Integer getDirtyValue();

	Integer getValue();

	void setValue(IChangeCollector collector, Integer value);

}
