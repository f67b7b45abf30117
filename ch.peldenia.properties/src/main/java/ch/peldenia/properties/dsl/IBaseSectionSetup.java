package ch.peldenia.properties.dsl;

import ch.peldenia.properties.IPropertyDescription;

/**
 * After a complete section: more sections, another group, or the end of the description.
 */
public interface IBaseSectionSetup extends IPropertyGroupSetup {

	IPropertyGroupSetup addGroup(String label);

	IPropertyDescription asPropertyDescription();

	/**
	 * Ends the description; the operation runs after the property changes of every apply.
	 */
	IPropertyDescription asPropertyDescriptionWithPreCommitOperation(IChangeable operation);

}
