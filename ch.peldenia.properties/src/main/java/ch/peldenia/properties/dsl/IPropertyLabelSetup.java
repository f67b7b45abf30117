/*
 * Labels the property just added, or the new section.
 */
package ch.peldenia.properties.dsl;

public interface IPropertyLabelSetup {

	IPropertyActionHandlerSetup label(String label);

}
