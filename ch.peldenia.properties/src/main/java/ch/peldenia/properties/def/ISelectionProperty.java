package ch.peldenia.properties.def;

import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.ui.util.ILabelEnum;

import java.util.List;

public interface ISelectionProperty extends IProperty {

	ISelectionValueHandler getValueHandler();

	/**
	 * The values to choose from, in the order they are offered.
	 */
	List<? extends ILabelEnum> getValues();

}
