package ch.peldenia.properties.def.handler.impl;

import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.def.buffer.impl.BooleanEditBuffer;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;

/**
 * Subclasses read the model in getValue and hand changes on in setValue.
 */
public abstract class BooleanValueHandler extends AbstractValueHandler<Boolean> implements IBooleanValueHandler {

	/**
	 * Every buffer of this handler edits the same dirty value.
	 */
	public IBooleanEditBuffer createEditBuffer() {
		return new BooleanEditBuffer(this);
	}

}
