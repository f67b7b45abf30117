package ch.peldenia.properties.dsl;

/**
 * Adds sections to the current group.
 */
public interface IPropertyGroupSetup {

	/**
	 * Adds the section of this id of the base description.
	 */
	IBaseSectionSetup addBaseSection(String id);

	ISectionLabelSetup addSection(String id);

}
