package ch.peldenia.properties.def;

import ch.peldenia.properties.def.handler.IIntValueHandler;

public interface IIntProperty extends IProperty {

	/**
	 * True when the value is edited with a spinner between minimum and maximum, false for a text
	 * field.
	 */
	boolean asSpinner();

	int getMaximum();

	int getMinimum();

	IIntValueHandler getValueHandler();

}
