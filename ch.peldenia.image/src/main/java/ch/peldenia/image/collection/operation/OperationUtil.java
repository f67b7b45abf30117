/*
 * Builds the image operations of a collection paragraph: createHandle turns a chosen media element
 * into an ImageUsageHandle, createOperation wraps a handle in an insert operation, and
 * createOperationFromNewHandle chains the two. createAdjustClippingsOperation returns a dialog
 * operation that records each image's clipping before the paragraph resets them, so that undo can
 * restore them.
 */
package ch.peldenia.image.collection.operation;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.size.Clipping;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public final class OperationUtil
{
	/**
	 * Builds a handle from the paragraph's size hint and the element's image, scaled and centred
	 * against the full source size as the paragraph's size description says.
	 */
	public static ImageUsageHandle createHandle(final IImageCollectionParagraph paragraph,
			final IMediaElement element)
	{
		final ImageUsageHandle result = new ImageUsageHandle(paragraph.getSizeHint());
		final IImageSource imageSource = element.getImageSource();
		result.setSource(imageSource);

		final Point size = imageSource.getSize();
		// The rectangle spans the whole source from the origin; a 1600×1200 source gives (0, 0,
		// 1600, 1200), and the max-fill flag of the size description is passed along.
		result.getClippingHandle().centerScale(new Rectangle(0, 0, size.x, size.y),
				paragraph.getImageSizeDescription().isMaxFill());

		return result;
	}

	public static AbstractDataUndoOperation createOperation(
			final IImageCollectionParagraph paragraph, final ImageUsageHandle handle)
	{
		return new InsertImageOperation(paragraph, handle);
	}

	public static AbstractDataUndoOperation createOperationFromNewHandle(
			final IImageCollectionParagraph paragraph, final IMediaElement element)
	{
		final ImageUsageHandle handle = OperationUtil.createHandle(paragraph, element);

		return OperationUtil.createOperation(paragraph, handle);
	}

	/**
	 * A dialog operation that gives every image of the paragraph the clipping of its size
	 * description; undo puts back the clippings the images had before.
	 */
	public static IDialogOperation createAdjustClippingsOperation(final IImageCollectionParagraph paragraph)
	{
		return new IDialogOperation() {

			// Insertion order keeps the snapshot in collection order, and only execute fills it,
			// so undo restores what the last execute saw.
			private final Map<IImageUsage, Clipping> fPrevious = new LinkedHashMap<IImageUsage, Clipping>();

			public void execute(final IUpdateTransaction transaction)
			{
				// Clearing drops the snapshot of any earlier execute, so no usage from that run is
				// restored.
				fPrevious.clear();
				for (final IImageUsage each : paragraph.getImages()) {
					fPrevious.put(each, each.getClippingInfo().asClipping());
				}
				// The snapshot has to be taken before this call, because the clippings of the same
				// usages are changed here.
				paragraph.adjustClippings(transaction);
			}

			public boolean isNop()
			{
				// Reported as a change even when the clippings already match the description.
				return false;
			}

			public void redo(final IUpdateTransaction transaction)
			{
				paragraph.adjustClippings(transaction);
			}

			public void undo(final IUpdateTransaction transaction)
			{
				for (final Map.Entry<IImageUsage, Clipping> each : fPrevious.entrySet()) {
					each.getKey().getClippingInfo().change(transaction, each.getValue());
				}
			}
		};
	}

	private OperationUtil()
	{
	}
}
