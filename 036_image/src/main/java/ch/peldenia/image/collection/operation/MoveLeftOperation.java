package ch.peldenia.image.collection.operation;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.collection.nls.Messages;

/**
 * Moves one image a step left; undo moves it back right.
 */
public class MoveLeftOperation extends AbstractDataUndoOperation
{
	private final IImageCollectionParagraph fParagraph;

	private final IImageUsage fImageUsage;

	public MoveLeftOperation(final IImageCollectionParagraph paragraph,
			final IImageUsage imageUsage)
	{
		fParagraph = paragraph;
		fImageUsage = imageUsage;
	}

	public String getLabel()
	{
		return Messages.getString("imgg1"); //$NON-NLS-1$
	}

	@Override
	protected IUpdate getExecuteUpdate()
	{
		return new IUpdate() {
			public void run(final IUpdateTransaction transaction)
			{
				fParagraph.moveLeft(transaction, fImageUsage);
			}
		};
	}

	@Override
	protected IUpdate getRedoUpdate()
	{
		// The move keeps no state, so redo simply reruns the execute update.
		return getExecuteUpdate();
	}

	@Override
	protected IUpdate getUndoUpdate()
	{
		return new IUpdate() {
			public void run(final IUpdateTransaction transaction)
			{
				// Assumes moveRight exactly reverses moveLeft for the same image.
				fParagraph.moveRight(transaction, fImageUsage);
			}
		};
	}
}
