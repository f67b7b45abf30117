package ch.peldenia.properties.dsl;

import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.ICustomProperty;

/**
 * Adds properties to the current section.
 */
public interface IPropertyAddableSetup {

	IPropertyDescription asPropertyDescription();

	IBooleanPropertySetup booleanProperty(String id);

	IPropertyActionHandlerSetup customProperty(ICustomProperty property);

	IDateTimePropertySetup dateTimeProperty(String id);

	IIntPropertySetup intProperty(String id);

	IPropertyActionHandlerSetup labelProperty(String id, String label);

	IListPropertySetup listProperty(String id);

	ISelectionPropertySetup selectionProperty(String id);

	IPropertyActionHandlerSetup separator(String id);

	IPropertyActionHandlerSetup spacer();

	IStringPropertySetup stringProperty(String id);

	/**
	 * @param selectContent
	 *            the field takes the focus with its text selected
	 * @param pwField
	 *            the typed characters are masked
	 */
	IStringPropertySetup stringProperty(String id, boolean selectContent, boolean pwField);

}
