/*
 * Holds what a paragraph needs to restore a removed image: the position it had and an undo handle.
 * Both are set only in the constructor.
 */
package ch.peldenia.image.collection.paragraph;

import ch.peldenia.core.services.data.IUndoHandle;

public class RemoveInfo
{
	private int fPositoin;

	private IUndoHandle fUndoHandle;

	public RemoveInfo(final int positoin, final IUndoHandle undoHandle)
	{
		fPositoin = positoin;
		fUndoHandle = undoHandle;
	}

	public int getPositoin()
	{
		return fPositoin;
	}

	public IUndoHandle getUndoHandle()
	{
		return fUndoHandle;
	}
}
