/*
 * A date property that holds its value handler and whether the time of day is edited too; accept
 * hands it to the matching visitor overload.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.IDateTimeProperty;
import ch.peldenia.properties.def.handler.IDateTimeValueHandler;

public class DateTimeProperty extends Property implements IDateTimeProperty {

	private IDateTimeValueHandler fValueHandler;

	/**
	 * False by default, so only the date is edited until setWithTime(true) is called.
	 */
	private boolean fWithTime;

	public DateTimeProperty(String id) {
		super(id);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

	public IDateTimeValueHandler getValueHandler() {
		return fValueHandler;
	}

	public boolean isWithTime() {
		return fWithTime;
	}

	public void setWithTime(boolean withTime) {
		fWithTime = withTime;
	}

	public void setValueHandler(IDateTimeValueHandler valueHandler) {
		fValueHandler = valueHandler;
	}

}
