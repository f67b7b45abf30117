/*
 * Base for properties that supply their own rendering; accept routes every subclass to the
 * visitor's overload for custom properties.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.ICustomProperty;

/**
 * Base of the properties that render themselves.
 */
public abstract class CustomProperty extends Property implements ICustomProperty {

	public CustomProperty(String id) {
		super(id);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

}
