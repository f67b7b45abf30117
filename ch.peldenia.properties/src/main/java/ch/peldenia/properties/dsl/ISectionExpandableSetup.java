package ch.peldenia.properties.dsl;

/**
 * Right after a section's label and description.
 */
public interface ISectionExpandableSetup extends ISectionAddableSetup {

	ISectionAddableSetup isExpandable(boolean expandable);

}
