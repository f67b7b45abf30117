package ch.peldenia.properties.dsl;

import ch.peldenia.properties.def.handler.IDateTimeValueHandler;

public interface IDateTimePropertySetup {

	IPropertyLabelSetup valueHandler(IDateTimeValueHandler handler);

	/**
	 * Edits the time of day along with the date.
	 */
	IDateTimePropertySetup withTime();

}
