/*
 * A property without a value that marks an empty line.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;

/**
 * An empty line between properties.
 */
public class Spacer extends Property {

	/**
	 * Every spacer gets this same id, so several spacers in one section share it.
	 */
	private static final String SPACER_ID = "spacer"; //$NON-NLS-1$

	public Spacer() {
		super(SPACER_ID);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

}
