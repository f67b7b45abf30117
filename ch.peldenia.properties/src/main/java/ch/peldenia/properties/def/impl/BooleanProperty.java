/*
 * A boolean property that holds only its value handler; accept hands it to the visitor's overload
 * for this class, which decides how it is shown.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.IBooleanProperty;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;

public class BooleanProperty extends Property implements IBooleanProperty {

	/**
	 * Null until setValueHandler is called.
	 */
	private IBooleanValueHandler fValueHandler;

	public BooleanProperty(String id) {
		super(id);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

	public IBooleanValueHandler getValueHandler() {
		return fValueHandler;
	}

	public void setValueHandler(IBooleanValueHandler valueHandler) {
		fValueHandler = valueHandler;
	}

}
