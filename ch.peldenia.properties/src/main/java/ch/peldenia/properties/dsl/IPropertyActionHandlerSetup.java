package ch.peldenia.properties.dsl;

import ch.peldenia.properties.def.handler.IPropertyActionHandler;

/**
 * After a complete property.
 */
public interface IPropertyActionHandlerSetup extends ISectionAddableSetup {

	/**
	 * Adds a button with the handler's action beside the text property just added.
	 */
	IPropertyActionHandlerSetup actionHandler(IPropertyActionHandler handler);

}
