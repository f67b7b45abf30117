/*
 * For a list property: optional checkboxes, then its value handler.
 */
package ch.peldenia.properties.dsl;

import ch.peldenia.properties.def.handler.IListValueHandler;

public interface IListPropertySetup {

	IListPropertySetup asCheckbox();

	IPropertyLabelSetup valueHandler(IListValueHandler handler);

}
