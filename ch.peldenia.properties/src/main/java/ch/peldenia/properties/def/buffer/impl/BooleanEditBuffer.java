/*
 * Binds EditBuffer to Boolean, so an edited boolean waits as the handler's dirty value until ok.
 */
package ch.peldenia.properties.def.buffer.impl;

import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.def.handler.impl.AbstractValueHandler;

public class BooleanEditBuffer extends EditBuffer<Boolean> implements IBooleanEditBuffer {

	public BooleanEditBuffer(AbstractValueHandler<Boolean> handler) {
		super(handler);
	}

}
