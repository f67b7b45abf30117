package ch.peldenia.image.thumbviewer.model;

import ch.peldenia.core.model.image.IImageUsage;

/**
 * An image usage at its position in a collection. Its key is the id of the usage.
 */
public final class ImageElement implements IImageElement {

	public static final String TYPE = "ImageUsage"; //$NON-NLS-1$

	private final IImageUsage fUsage;
	private final int fPosition;

	public ImageElement(IImageUsage usage, int position) {
		fUsage = usage;
		fPosition = position;
	}

	@Override
	public IImageUsage getImageUsage() {
		return fUsage;
	}

	@Override
	public Object getKey() {
		return fUsage.getId();
	}

	/**
	 * The title of the image, or its alternative text if it has no title, or else the name of its
	 * file.
	 */
	@Override
	public String getName() {
		if (hasText(fUsage.getTitle())) {
			return fUsage.getTitle();
		}
		if (hasText(fUsage.getAltText())) {
			return fUsage.getAltText();
		}
		return fUsage.getHandle().getSourceFilename();
	}

	/**
	 * The position of the image in its collection, starting at 0.
	 */
	public int getPosition() {
		return fPosition;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public boolean isImage() {
		return true;
	}

	private boolean hasText(String text) {
		return text != null && text.trim().length() > 0;
	}
}
