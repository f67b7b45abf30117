/*
 * Binds EditBuffer to Date for IDateTimeBuffer; an edited date stays in the handler until ok or
 * cancel.
 */
package ch.peldenia.properties.def.buffer.impl;

import ch.peldenia.properties.def.buffer.IDateTimeBuffer;
import ch.peldenia.properties.def.handler.impl.AbstractValueHandler;

import java.util.Date;

public class DateTimeBuffer extends EditBuffer<Date> implements IDateTimeBuffer {

	public DateTimeBuffer(AbstractValueHandler<Date> handler) {
		super(handler);
	}

}
