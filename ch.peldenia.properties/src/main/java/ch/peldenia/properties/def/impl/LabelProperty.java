package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;

/**
 * A line of text without a value.
 */
public class LabelProperty extends Property {

	public LabelProperty(String id, String label) {
		super(id);
		setLabel(label);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

}
