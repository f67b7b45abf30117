/*
 * Undoable operation that removes one image usage from a collection paragraph. Execute and redo
 * share one update, which removes the image by its usage id and keeps the RemoveInfo the paragraph
 * returns. Undo passes that info to resurect to restore the image. The data service handed to the
 * base class is looked up through InjectorProvider.
 */
package ch.peldenia.image.collection.operation;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.collection.paragraph.RemoveInfo;
import ch.peldenia.image.collection.nls.Messages;
import ch.peldenia.util.assertion.Assert;

public class RemoveImageOperation extends AbstractDataUndoOperation
{
	private final IImageCollectionParagraph fParagraph;

	private RemoveInfo fRemoveInfo;

	private final IImageUsage fImage;

	/**
	 * Shared by execute and redo, so each run overwrites fRemoveInfo with the info from the latest
	 * removal, and the next undo restores from that.
	 */
	private final IUpdate fRemove = new IUpdate() {
		public void run(final IUpdateTransaction transaction)
		{
			fRemoveInfo = fParagraph.removeImage(transaction, fImage.getId());
		}
	};

	public RemoveImageOperation(final IImageCollectionParagraph paragraph,
			final IImageUsage image)
	{
		super(InjectorProvider.getInstance(IDataService.class));
		// A null paragraph or image is rejected here, at construction, and not later inside a
		// transaction.
		Assert.notNull(paragraph);
		Assert.notNull(image);

		fParagraph = paragraph;
		fImage = image;
	}

	public String getLabel()
	{
		return Messages.getString("imgg3"); //$NON-NLS-1$
	}

	@Override
	protected IUpdate getExecuteUpdate()
	{
		return fRemove;
	}

	@Override
	protected IUpdate getRedoUpdate()
	{
		return fRemove;
	}

	@Override
	protected IUpdate getUndoUpdate()
	{
		return new IUpdate() {
			public void run(final IUpdateTransaction transaction)
			{
				fParagraph.resurect(transaction, fRemoveInfo);
			}
		};
	}
}
