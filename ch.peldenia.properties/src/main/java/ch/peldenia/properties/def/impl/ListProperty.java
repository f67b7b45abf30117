/*
 * A list property that holds the handler giving the elements and their selection, and whether the
 * list is shown with checkboxes; accept hands it to the list overload of the visitor.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.IListProperty;
import ch.peldenia.properties.def.handler.IListValueHandler;

public class ListProperty extends Property implements IListProperty {

	private IListValueHandler fValueHandler;

	/**
	 * False until setCheckbox(true) is called; the builder's asCheckbox only ever sets it to true.
	 */
	private boolean fCheckbox;

	public ListProperty(String id) {
		super(id);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

	public IListValueHandler getValueHandler() {
		return fValueHandler;
	}

	public boolean isCheckbox() {
		return fCheckbox;
	}

	public void setCheckbox(boolean checkbox) {
		fCheckbox = checkbox;
	}

	public void setValueHandler(IListValueHandler valueHandler) {
		fValueHandler = valueHandler;
	}

}
