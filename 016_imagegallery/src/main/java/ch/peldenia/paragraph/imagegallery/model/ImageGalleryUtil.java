package ch.peldenia.paragraph.imagegallery.model;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.paragraph.imagegallery.model.operations.InsertImageOperation;

public final class ImageGalleryUtil
{
	/**
	 * Builds a handle from the paragraph's size hint and the element's image, centred against the
	 * full source size.
	 */
	public static ImageUsageHandle createHandle(final IImageGalleryParagraph paragraph,
			final IMediaElement element)
	{
		final ImageUsageHandle result = new ImageUsageHandle(paragraph.getSizeHint());
		final IImageSource imageSource = element.getImageSource();
		result.setSource(imageSource);

		final IImageService imageService = InjectorProvider
				.getInstance(IImageService.class);
		imageService.centerImage(result, imageSource.getSize());

		return result;
	}

	public static AbstractDataUndoOperation createOperation(
			final IImageGalleryParagraph paragraph, final ImageUsageHandle handle)
	{
		return new InsertImageOperation(paragraph, handle);
	}

	/**
	 * Nothing is persisted here; the image usage is only created when the returned operation
	 * executes.
	 */
	public static AbstractDataUndoOperation createOperationFromNewHandle(
			final IImageGalleryParagraph paragraph, final IMediaElement element)
	{
		final ImageUsageHandle handle = ImageGalleryUtil.createHandle(paragraph, element);

		return ImageGalleryUtil.createOperation(paragraph, handle);
	}

	private ImageGalleryUtil()
	{
	}
}
