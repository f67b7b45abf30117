/*
 * A property without a value that marks a separating line; the caller chooses its id.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;

/**
 * A thin line between properties.
 */
public class Separator extends Property {

	public Separator(String id) {
		super(id);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

}
