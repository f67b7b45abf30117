/*
 * A text property that holds its value handler, an optional action handler for a button beside the
 * field, and its display flags. Content selection and masking are fixed in the constructor, while
 * multi-line mode and its line count can be set afterwards.
 */
package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.IStringProperty;
import ch.peldenia.properties.def.handler.IPropertyActionHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;

public class StringProperty extends Property implements IStringProperty {

	/**
	 * Lines of a multi-line field when no count is given.
	 */
	private static final int DEFAULT_LINE_COUNT = 4;

	private IStringValueHandler fValueHandler;

	private IPropertyActionHandler fActionHandler;

	/**
	 * Final, like fPwField, so a masked or preselected field can only be had by passing the flag
	 * to the constructor.
	 */
	private final boolean fSelectContent;

	private final boolean fPwField;

	private boolean fHorizontal;

	private boolean fMultiLine;

	private int fLineCount = DEFAULT_LINE_COUNT;

	public StringProperty(String id, boolean selectContent, boolean pwField) {
		super(id);
		fSelectContent = selectContent;
		fPwField = pwField;
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

	public IPropertyActionHandler getActionHandler() {
		return fActionHandler;
	}

	public int getLineCount() {
		return fLineCount;
	}

	public IStringValueHandler getValueHandler() {
		return fValueHandler;
	}

	public boolean isActionHandlerSet() {
		return fActionHandler != null;
	}

	public boolean isHorizontal() {
		return fHorizontal;
	}

	public boolean isMultiLineEnabled() {
		return fMultiLine;
	}

	public boolean isPwField() {
		return fPwField;
	}

	public boolean isSelectContent() {
		return fSelectContent;
	}

	public void setActionHandler(IPropertyActionHandler actionHandler) {
		fActionHandler = actionHandler;
	}

	/**
	 * Switches multi-line on, and no method here switches it off again; the builder's isMultiLine
	 * passes the current count, which is 4 unless a count was set earlier.
	 */
	public void setMultiLine(int lineCount) {
		fMultiLine = true;
		fLineCount = lineCount;
	}

	public void setValueHandler(IStringValueHandler valueHandler) {
		fValueHandler = valueHandler;
	}

}
