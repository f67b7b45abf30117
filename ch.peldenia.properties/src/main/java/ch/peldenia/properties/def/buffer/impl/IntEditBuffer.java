/*
 * Binds EditBuffer to Integer; the edited int stays the handler's dirty value until ok hands it
 * on.
 */
package ch.peldenia.properties.def.buffer.impl;

import ch.peldenia.properties.def.buffer.IIntEditBuffer;
import ch.peldenia.properties.def.handler.impl.AbstractValueHandler;

public class IntEditBuffer extends EditBuffer<Integer> implements IIntEditBuffer {

	public IntEditBuffer(AbstractValueHandler<Integer> handler) {
		super(handler);
	}

}
