package ch.peldenia.properties.def;

import ch.peldenia.properties.def.handler.IPropertyActionHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;

public interface IStringProperty extends IProperty {

	/**
	 * Null unless an action handler was set.
	 */
	IPropertyActionHandler getActionHandler();

	/**
	 * Number of visible lines of a multi-line field.
	 */
	int getLineCount();

	IStringValueHandler getValueHandler();

	boolean isActionHandlerSet();

	/**
	 * True when the label stands beside the field rather than above it.
	 */
	boolean isHorizontal();

	boolean isMultiLineEnabled();

	/**
	 * True when the typed characters are masked.
	 */
	boolean isPwField();

	/**
	 * True when the field takes the focus with its text selected when shown.
	 */
	boolean isSelectContent();

}
