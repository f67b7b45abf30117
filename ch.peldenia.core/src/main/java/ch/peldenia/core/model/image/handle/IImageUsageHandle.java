/*
 * Read and write contract for an image usage: applies changes to, or creates, a persisted usage
 * inside an update transaction, and exposes the values needed to render it, such as path, size,
 * alt, title and visibility.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IImageUsageHandle {
	
	void applyChanges(IUpdateTransaction trx, IImageUsage image);
	
	IImageUsage createImageUsage(IUpdateTransaction trx, IEntity parent);

	int getHeight();

	String getImageAlt();

	String getImageDescription();

	String getImageTitle();

	String getServerPath();

	String getTag(IImageTagConfig tagConfig);

	String getTitle();

	int getWidth();

	boolean isShowImage();

	boolean isTitleVisible();
}
