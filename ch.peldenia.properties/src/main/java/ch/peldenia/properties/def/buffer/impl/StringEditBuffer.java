/*
 * Binds EditBuffer to String; getValue and getDirtyValue both read the handler's dirty value.
 */
package ch.peldenia.properties.def.buffer.impl;

import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.def.handler.impl.AbstractValueHandler;

public class StringEditBuffer extends EditBuffer<String> implements IStringEditBuffer {

	public StringEditBuffer(AbstractValueHandler<String> handler) {
		super(handler);
	}

}
