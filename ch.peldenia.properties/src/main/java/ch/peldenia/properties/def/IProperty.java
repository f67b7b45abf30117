package ch.peldenia.properties.def;

import ch.peldenia.properties.IPropertyVisitor;

/**
 * One entry of a property section.
 */
public interface IProperty {

	void accept(IPropertyVisitor visitor);

	String getId();

	String getLabel();

}
