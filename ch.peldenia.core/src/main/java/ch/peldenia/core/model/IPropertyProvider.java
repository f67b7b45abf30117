package ch.peldenia.core.model;

import ch.peldenia.properties.IPropertyDescription;

/**
 * Interface to provide a property description
 */
public interface IPropertyProvider {

    /**
     * Get the property description for a object.
     *
     * @return the description or null if there is no property description
     * @see IPropertyDescription
     */
    IPropertyDescription getPropertyDescription();
}
