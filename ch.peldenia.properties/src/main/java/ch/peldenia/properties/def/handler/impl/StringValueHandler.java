package ch.peldenia.properties.def.handler.impl;

import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.def.buffer.impl.StringEditBuffer;
import ch.peldenia.properties.def.handler.IStringValueHandler;

/**
 * Subclasses read the model in getValue and hand changes on in setValue.
 */
public abstract class StringValueHandler extends AbstractValueHandler<String> implements IStringValueHandler {

	/**
	 * Every buffer of this handler edits the same dirty value.
	 */
	public IStringEditBuffer createEditBuffer() {
		return new StringEditBuffer(this);
	}

}
