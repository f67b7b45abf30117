/*
 * Wraps an inner undo handle. undo runs the inner handle first, then fetches the entity by id
 * through the subclass's get, marks it alive and returns it.
 */
package ch.peldenia.core.repository;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

public abstract class UndoHandle<T extends IEntity> implements IUndoHandle {
	private final int fId;
	private final IUndoHandle fUndoHandle;

	public UndoHandle(int id, IUndoHandle undoHandle) {
		fId = id;
		fUndoHandle = undoHandle;
	}

	@Override
	public T undo(IUpdateTransaction trans) {
		fUndoHandle.undo(trans);
		final T t = get(fId);
		// state 7 restores the removed entity
		t.changeState(trans, IDataService.STATE_ALIVE);
		return t;
	}
	
	/**
	 * Called after the inner undo, so it sees the state that undo left behind.
	 */
	protected abstract T get(int id);
}
