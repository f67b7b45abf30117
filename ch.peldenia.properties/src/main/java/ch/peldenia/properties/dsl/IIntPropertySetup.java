package ch.peldenia.properties.dsl;

import ch.peldenia.properties.def.handler.IIntValueHandler;

public interface IIntPropertySetup {

	/**
	 * Edits the value with a spinner instead of a text field.
	 */
	IIntPropertySetup asSliderSpinner();

	IPropertyLabelSetup valueHandler(IIntValueHandler handler);

	IIntPropertySetup withRange(int minimum, int maximum, int pageIncrement, int increment);

}
