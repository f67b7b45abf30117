package ch.peldenia.properties.internal;

import ch.peldenia.properties.IPropertyGroup;
import ch.peldenia.properties.IPropertySection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The sections of a group, each under the id it was added with.
 */
class PropertyGroup implements IPropertyGroup {

	private final String fLabel;

	private final List<String> fIds = new ArrayList<String>();

	private final List<IPropertySection> fSections = new ArrayList<IPropertySection>();

	PropertyGroup(String label) {
		fLabel = label;
	}

	public String getLabel() {
		return fLabel;
	}

	public Iterator<IPropertySection> iterator() {
		return Collections.unmodifiableList(fSections).iterator();
	}

	void add(String id, IPropertySection section) {
		fIds.add(id);
		fSections.add(section);
	}

	/**
	 * The first section added under this id, or null.
	 */
	IPropertySection getSection(String id) {
		int index = fIds.indexOf(id);
		if (index < 0) {
			return null;
		}
		return fSections.get(index);
	}

}
