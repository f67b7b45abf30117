package ch.peldenia.properties;

import ch.peldenia.properties.dsl.IChangeable;
import ch.peldenia.properties.dsl.ICommitableChangeCollector;

import java.util.List;

/**
 * The groups, sections and properties a dialog shows, together with the collector that gathers
 * their changes.
 */
public interface IPropertyDescription {

	ICommitableChangeCollector getCollector();

	List<IPropertyGroup> getGroups();

	/**
	 * Runs after all property changes of an apply, or null.
	 */
	IChangeable getPreCommitOperation();

	/**
	 * The first section with this id in any group, or null.
	 */
	IPropertySection getSection(String id);

	boolean hasMoreThenOneGroup();

}
