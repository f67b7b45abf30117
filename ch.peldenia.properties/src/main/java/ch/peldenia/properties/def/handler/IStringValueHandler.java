package ch.peldenia.properties.def.handler;

import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;

/**
 * Reads a text of the model and hands a changed one to a collector.
 */
public interface IStringValueHandler {

	IStringEditBuffer createEditBuffer();

	/**
	 * The edited value, or the model's value while nothing was edited.
	 */
	String getDirtyValue();

	String getValue();

	void setValue(IChangeCollector collector, String value);

}
