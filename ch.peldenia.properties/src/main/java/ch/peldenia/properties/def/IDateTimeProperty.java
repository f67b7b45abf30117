package ch.peldenia.properties.def;

import ch.peldenia.properties.def.handler.IDateTimeValueHandler;

public interface IDateTimeProperty extends IProperty {

	IDateTimeValueHandler getValueHandler();

	/**
	 * True when the time of day is edited along with the date.
	 */
	boolean isWithTime();

}
