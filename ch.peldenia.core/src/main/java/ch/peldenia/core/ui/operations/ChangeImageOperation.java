/*
 * Builds a fresh update from the handle to apply on each call, and AbstractDataUndoOperation runs
 * it in a data service transaction. The two handles and the image usage are only read, so undo and
 * redo can alternate any number of times.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

/**
 * Changes an image usage from the state of one handle to the state of another. Execute and redo
 * apply the new handle, undo applies the old one.
 */
public class ChangeImageOperation extends AbstractDataUndoOperation {

	private final ImageUsageHandle fOldModel;
	private final ImageUsageHandle fNewModel;
	private final IImageUsage fImage;
	private final String fLabel;

	/**
	 * The old handle, the new handle and the image must not be null; the label is not checked.
	 */
	public ChangeImageOperation(final ImageUsageHandle oldModel, final ImageUsageHandle newModel, final IImageUsage image,
			final String label) {
		Assert.assertParamNotNull(oldModel);
		Assert.assertParamNotNull(newModel);
		Assert.assertParamNotNull(image);
		fOldModel = oldModel;
		fNewModel = newModel;
		fImage = image;
		fLabel = label;
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

	@Override
	protected IUpdate getExecuteUpdate() {
		return apply(fNewModel);
	}

	@Override
	protected IUpdate getRedoUpdate() {
		return apply(fNewModel);
	}

	@Override
	protected IUpdate getUndoUpdate() {
		return apply(fOldModel);
	}

	/**
	 * The returned update does nothing until the data service runs it, and then the handle writes
	 * its state onto fImage within that transaction.
	 */
	private IUpdate apply(final ImageUsageHandle model) {
		return new IUpdate() {
			@Override
			public void run(final IUpdateTransaction transaction) {
				model.applyChanges(transaction, fImage);
			}
		};
	}
}
