/*
 * Optionally makes the text property multi-line before its label.
 */
package ch.peldenia.properties.dsl;

public interface IStringPropertyMultiLineSetup extends IPropertyLabelSetup {

	IPropertyLabelSetup isMultiLine();

	IPropertyLabelSetup isMultiLineWith(int lineCount);

}
