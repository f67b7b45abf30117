package ch.peldenia.properties.def.handler.impl;

import ch.peldenia.properties.def.buffer.IIntEditBuffer;
import ch.peldenia.properties.def.buffer.impl.IntEditBuffer;
import ch.peldenia.properties.def.handler.IIntValueHandler;

/**
 * Subclasses read the model in getValue and hand changes on in setValue.
 */
public abstract class IntValueHandler extends AbstractValueHandler<Integer> implements IIntValueHandler {

	/**
	 * Every buffer of this handler edits the same dirty value.
	 */
	public IIntEditBuffer createEditBuffer() {
		return new IntEditBuffer(this);
	}

}
