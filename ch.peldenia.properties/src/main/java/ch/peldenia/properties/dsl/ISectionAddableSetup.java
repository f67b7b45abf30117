package ch.peldenia.properties.dsl;

/**
 * Inside a section: properties go to the current section, and sections or groups may follow.
 */
public interface ISectionAddableSetup extends IBaseSectionSetup, IPropertyAddableSetup {

}
