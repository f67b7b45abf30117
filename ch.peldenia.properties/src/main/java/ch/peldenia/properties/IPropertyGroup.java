package ch.peldenia.properties;

import java.util.Iterator;

/**
 * A group of sections; a dialog shows one tab per group when there is more than one.
 */
public interface IPropertyGroup extends Iterable<IPropertySection> {

	String getLabel();

	/**
	 * The sections in the order they were added.
	 */
	Iterator<IPropertySection> iterator();

}
