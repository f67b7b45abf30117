package ch.peldenia.properties.def;

import ch.peldenia.properties.def.handler.IListValueHandler;

public interface IListProperty extends IProperty {

	IListValueHandler getValueHandler();

	/**
	 * True when the elements are shown as a list of checkboxes.
	 */
	boolean isCheckbox();

}
