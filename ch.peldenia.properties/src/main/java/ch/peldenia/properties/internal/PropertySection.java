/*
 * Holds a section's label, description, expandable flag and its properties in the order they were
 * added. Code in this package fills it through add and the package-private setters, while users of
 * the interface only read it. getProperties hands out a read-only view of the live list, so
 * properties added later show through it.
 */
package ch.peldenia.properties.internal;

import ch.peldenia.properties.IPropertySection;
import ch.peldenia.properties.def.IProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section and its properties in the order they were added.
 */
class PropertySection implements IPropertySection {

	/**
	 * Label and description start empty rather than null, so both getters return a string until a
	 * setter stores null.
	 */
	private String fLabel = ""; //$NON-NLS-1$

	private String fDescription = ""; //$NON-NLS-1$

	private boolean fExpandable;

	private final List<IProperty> fProperties = new ArrayList<IProperty>();

	public String getDescription() {
		return fDescription;
	}

	public String getLabel() {
		return fLabel;
	}

	public List<IProperty> getProperties() {
		return Collections.unmodifiableList(fProperties);
	}

	/**
	 * Looks only at the properties, so a section that has a label but no properties still counts
	 * as empty.
	 */
	public boolean isEmpty() {
		return fProperties.isEmpty();
	}

	public boolean isExpandable() {
		return fExpandable;
	}

	void add(IProperty property) {
		fProperties.add(property);
	}

	void setDescription(String description) {
		fDescription = description;
	}

	void setExpandable(boolean expandable) {
		fExpandable = expandable;
	}

	void setLabel(String label) {
		fLabel = label;
	}

}
