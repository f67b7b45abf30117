package ch.peldenia.properties.def.handler.impl;

import ch.peldenia.properties.def.buffer.IDateTimeBuffer;
import ch.peldenia.properties.def.buffer.impl.DateTimeBuffer;
import ch.peldenia.properties.def.handler.IDateTimeValueHandler;

import java.util.Date;

/**
 * Subclasses read the model in getValue and hand changes on in setValue.
 */
public abstract class DateTimeValueHandler extends AbstractValueHandler<Date> implements IDateTimeValueHandler {

	/**
	 * Every buffer of this handler edits the same dirty value.
	 */
	public IDateTimeBuffer createBuffer() {
		return new DateTimeBuffer(this);
	}

}
