package ch.peldenia.properties.dsl;

import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.ui.util.ILabelEnum;

import java.util.Comparator;

public interface ISelectionPropertySetup {

	/**
	 * Offers every constant of the enum of the handler's value.
	 */
	ISelectionPropertySetup autoValues();

	ISelectionPropertySetup useComparator(Comparator<ILabelEnum> comparator);

	IPropertyLabelSetup valueHandler(ISelectionValueHandler handler);

	ISelectionPropertySetup values(ILabelEnum[] values);

}
