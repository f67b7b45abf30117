/*
 * Something that can be added as a disclosure item and carries its own label and type id.
 */
package ch.peldenia.core.properties;

public interface IDisclosureItemAddable extends ICustomPropertyAddable {

	String getLabel();

	String getTypeId();

}
