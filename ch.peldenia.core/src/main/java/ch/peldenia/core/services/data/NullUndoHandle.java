/*
 * An IUndoHandle whose undo ignores the transaction and always returns null.
 */
package ch.peldenia.core.services.data;

public class NullUndoHandle implements IUndoHandle {

	@Override
	public Object undo(final IUpdateTransaction ut) {
		return null;
	}

}
