/*
 * Single-method contract: undo receives an IUpdateTransaction and returns an Object.
 */
package ch.peldenia.core.services.data;

public interface IUndoHandle {

	public Object undo(IUpdateTransaction ut);

}
