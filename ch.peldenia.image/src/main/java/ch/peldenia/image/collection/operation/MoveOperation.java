/*
 * Abstract undoable data operation that shifts one image usage within a collection paragraph. The
 * direction is fixed at construction, and execute, redo and undo each build a new update that
 * calls the paragraph's moveLeft or moveRight inside the transaction it is given.
 */
package ch.peldenia.image.collection.operation;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.collection.nls.Messages;

/**
 * Moves one image a step to one side; undo moves it back to the other.
 */
abstract class MoveOperation extends AbstractDataUndoOperation
{
	private final IImageCollectionParagraph fParagraph;

	private final IImageUsage fImageUsage;

	private final boolean fLeft;

	MoveOperation(final IImageCollectionParagraph paragraph, final IImageUsage imageUsage,
			final boolean left)
	{
		fParagraph = paragraph;
		fImageUsage = imageUsage;
		fLeft = left;
	}

	public String getLabel()
	{
		return Messages.getString("imgg1"); //$NON-NLS-1$
	}

	@Override
	protected IUpdate getExecuteUpdate()
	{
		return move(fLeft);
	}

	@Override
	protected IUpdate getRedoUpdate()
	{
		return getExecuteUpdate();
	}

	@Override
	protected IUpdate getUndoUpdate()
	{
		// Undo uses the opposite of the stored direction, so a step left on this usage is undone
		// by a step right.
		return move(!fLeft);
	}

	private IUpdate move(final boolean left)
	{
		return new IUpdate() {
			public void run(final IUpdateTransaction transaction)
			{
				if (left)
				{
					fParagraph.moveLeft(transaction, fImageUsage);
				}
				else
				{
					fParagraph.moveRight(transaction, fImageUsage);
				}
			}
		};
	}
}
