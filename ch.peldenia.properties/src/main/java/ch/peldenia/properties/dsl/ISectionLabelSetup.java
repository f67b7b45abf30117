/*
 * Labels the section that addSection has just added.
 */
package ch.peldenia.properties.dsl;

public interface ISectionLabelSetup {

	ISectionDescriptionSetup label(String label);

}
