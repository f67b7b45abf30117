/*
 * An integer property that holds its value handler, whether it is edited with a spinner, and its
 * allowed range, which is 0 to 100 until setRange replaces it.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.IIntProperty;
import ch.peldenia.properties.def.handler.IIntValueHandler;

public class IntProperty extends Property implements IIntProperty {

	private IIntValueHandler fValueHandler;

	private boolean fSpinner;

	private int fMinimum = 0;

	private int fMaximum = 100;

	public IntProperty(String id) {
		super(id);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

	public boolean asSpinner() {
		return fSpinner;
	}

	public int getMaximum() {
		return fMaximum;
	}

	public int getMinimum() {
		return fMinimum;
	}

	public IIntValueHandler getValueHandler() {
		return fValueHandler;
	}

	/**
	 * Takes the bounds as given; the builder's withRange checks minimum <= maximum before calling,
	 * so (10, 5) fails there and (5, 5) passes.
	 */
	public void setRange(int minimum, int maximum) {
		fMinimum = minimum;
		fMaximum = maximum;
	}

	public void setSpinner(boolean spinner) {
		fSpinner = spinner;
	}

	public void setValueHandler(IIntValueHandler valueHandler) {
		fValueHandler = valueHandler;
	}

}
