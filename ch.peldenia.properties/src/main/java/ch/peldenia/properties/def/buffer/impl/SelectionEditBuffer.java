/*
 * Binds EditBuffer to ILabelEnum; the chosen value stays the handler's dirty value until ok passes
 * it on.
 */
package ch.peldenia.properties.def.buffer.impl;

import ch.peldenia.properties.def.buffer.ISelectionBuffer;
import ch.peldenia.properties.def.handler.impl.AbstractValueHandler;
import ch.peldenia.ui.util.ILabelEnum;

public class SelectionEditBuffer extends EditBuffer<ILabelEnum> implements ISelectionBuffer {

	public SelectionEditBuffer(AbstractValueHandler<ILabelEnum> handler) {
		super(handler);
	}

}
