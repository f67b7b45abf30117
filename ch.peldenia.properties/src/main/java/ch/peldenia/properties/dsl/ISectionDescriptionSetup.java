/*
 * Gives the section just labeled its description text.
 */
package ch.peldenia.properties.dsl;

public interface ISectionDescriptionSetup {

	ISectionExpandableSetup description(String description);

}
