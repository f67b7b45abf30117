package ch.peldenia.properties.dsl;

import ch.peldenia.properties.IPropertyDescription;

/**
 * Start of a description: groups are added to it in the order of the calls.
 */
public interface IPropertyDescriptionSetup {

	IPropertyGroupSetup addGroup(String label);

	IPropertyDescription asPropertyDescription();

	/**
	 * The group without a label that a description with a single group shows.
	 */
	IPropertyGroupSetup defaultGroup();

}
