/*
 * Something that can add itself to a property section setup.
 */
package ch.peldenia.core.properties;

import ch.peldenia.properties.dsl.IPropertyAddableSetup;

public interface ICustomPropertyAddable {

	void addTo(IPropertyAddableSetup propertySection);

}
