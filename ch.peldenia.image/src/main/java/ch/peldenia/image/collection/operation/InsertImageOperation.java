/*
 * Undoable operation that adds one image to a collection paragraph. Execute creates a ref under
 * the paragraph, saves it, has the handle create an image usage owned by that ref, stores the
 * usage id in the ref and adds the ref to the paragraph. Undo removes the image by that usage id
 * and keeps the returned RemoveInfo. Redo restores from that info instead of creating a new usage,
 * so it needs an earlier undo.
 */
package ch.peldenia.image.collection.operation;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.collection.paragraph.RemoveInfo;
import ch.peldenia.image.collection.internal.ImageUsageRef;
import ch.peldenia.image.collection.nls.Messages;

public class InsertImageOperation extends AbstractDataUndoOperation
{
	private final IImageCollectionParagraph fParagraph;

	private final ImageUsageHandle fImageHandle;

	/**
	 * Set only by execute; undo needs its id to find the image to remove.
	 */
	private IImageUsage fUsage;

	/**
	 * Filled by undo and read by redo.
	 */
	private RemoveInfo fRemoveInfo;

	public InsertImageOperation(final IImageCollectionParagraph paragraph,
			final ImageUsageHandle handle)
	{
		fParagraph = paragraph;
		fImageHandle = handle;
	}

	public String getLabel()
	{
		return Messages.getString("imgg2"); //$NON-NLS-1$
	}

	@Override
	protected IUpdate getExecuteUpdate()
	{
		return new IUpdate() {
			public void run(final IUpdateTransaction transaction)
			{
				final ImageUsageRef ref = ImageUsageRef.create(fParagraph);
				transaction.save(ref);

				fUsage = fImageHandle.createImageUsage(transaction, ref);
				ref.setImageUsageRef(fUsage.getId());
				transaction.update(ref);

				fParagraph.add(transaction, ref);
			}
		};
	}

	@Override
	protected IUpdate getRedoUpdate()
	{
		return new IUpdate() {
			public void run(final IUpdateTransaction transaction)
			{
				fParagraph.resurect(transaction, fRemoveInfo);
			}
		};
	}

	@Override
	protected IUpdate getUndoUpdate()
	{
		return new IUpdate() {
			public void run(final IUpdateTransaction transaction)
			{
				fRemoveInfo = fParagraph.removeImage(transaction, fUsage.getId());
			}
		};
	}
}
