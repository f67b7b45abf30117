package ch.peldenia.properties.def.handler;

import ch.peldenia.properties.def.buffer.IStringEditBuffer;

/**
 * The action behind the button of a text property; it may change the property's buffer.
 */
public interface IPropertyActionHandler {

	String getLabel();

	void run(IStringEditBuffer buffer);

}
