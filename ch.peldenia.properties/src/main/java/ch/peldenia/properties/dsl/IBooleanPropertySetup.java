/*
 * Takes the boolean property's value handler, then leads to its label.
 */
package ch.peldenia.properties.dsl;

import ch.peldenia.properties.def.handler.IBooleanValueHandler;

public interface IBooleanPropertySetup {

	IPropertyLabelSetup valueHandler(IBooleanValueHandler handler);

}
