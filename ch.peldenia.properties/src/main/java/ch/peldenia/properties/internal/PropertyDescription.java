/*
 * Holds a built description: its groups in the order they were added, the collector that gathers
 * the changes, and an optional operation tied to the commit. The builder fills it through the
 * package-private setters. Readers get an unmodifiable view of the groups and can look up sections
 * by id.
 */
package ch.peldenia.properties.internal;

import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.IPropertyGroup;
import ch.peldenia.properties.IPropertySection;
import ch.peldenia.properties.dsl.IChangeable;
import ch.peldenia.properties.dsl.ICommitableChangeCollector;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The groups of a description in the order they were added.
 */
public class PropertyDescription implements IPropertyDescription {

	/**
	 * A description without a change collector, for properties that are not applied through a
	 * dialog of their own.
	 */
	public static IPropertyDescriptionSetup setup() {
		// No base description is passed, so addBaseSection on this builder fails its state check.
		return new PropertyDescriptionBuilder(new PropertyDescription());
	}

	private final List<PropertyGroup> fGroups = new ArrayList<PropertyGroup>();

	private ICommitableChangeCollector fCollector;

	private IChangeable fPreCommitOperation;

	public ICommitableChangeCollector getCollector() {
		return fCollector;
	}

	public List<IPropertyGroup> getGroups() {
		return Collections.<IPropertyGroup> unmodifiableList(fGroups);
	}

	public IChangeable getPreCommitOperation() {
		return fPreCommitOperation;
	}

	/**
	 * Asks the groups in order and returns the first section found under the id, or null when no
	 * group has it.
	 */
	public IPropertySection getSection(String id) {
		for (PropertyGroup group : fGroups) {
			IPropertySection section = group.getSection(id);
			if (section != null) {
				return section;
			}
		}
		return null;
	}

	public boolean hasMoreThenOneGroup() {
		return fGroups.size() > 1;
	}

	void addGroup(PropertyGroup group) {
		fGroups.add(group);
	}

	void setCollector(ICommitableChangeCollector collector) {
		fCollector = collector;
	}

	void setPreCommitOperation(IChangeable preCommitOperation) {
		fPreCommitOperation = preCommitOperation;
	}

}
