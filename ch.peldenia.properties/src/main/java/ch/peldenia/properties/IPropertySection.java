package ch.peldenia.properties;

import ch.peldenia.properties.def.IProperty;

import java.util.List;

/**
 * A titled section of properties.
 */
public interface IPropertySection {

	/**
	 * Never null; empty when the section has no description.
	 */
	String getDescription();

	String getLabel();

	List<IProperty> getProperties();

	boolean isEmpty();

	/**
	 * True when the section can be collapsed and expanded by its title.
	 */
	boolean isExpandable();

}
