/*
 * Groups several undo handles and undoes them in the order they were added, always returning null.
 * Null handles are rejected at add.
 */
package ch.peldenia.core.repository;

import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.List;

public class CompoundUndoHandle implements IUndoHandle {

	private final List<IUndoHandle> fHandles = new ArrayList();

	public void add(IUndoHandle undoHandle) {
		Assert.assertParamNotNull(undoHandle);
		fHandles.add(undoHandle);
	}
	
	@Override
	public Void undo(IUpdateTransaction trans) {
		for (IUndoHandle undoHandle : fHandles) {
			undoHandle.undo(trans);
		}
		return null;
	}
}
