package ch.peldenia.properties.def.handler;

import ch.peldenia.properties.def.buffer.IDateTimeBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;

import java.util.Date;

/**
 * Reads a date of the model and hands a changed one to a collector.
 */
public interface IDateTimeValueHandler {

	IDateTimeBuffer createBuffer();

	/**
	 * The edited value, or the model's value while nothing was edited.
	 */
	Date getDirtyValue();

	Date getValue();

	void setValue(IChangeCollector collector, Date value);

}
