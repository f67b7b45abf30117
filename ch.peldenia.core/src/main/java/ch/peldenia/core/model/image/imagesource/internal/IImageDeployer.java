/*
 * Declares how the image of an ImageUsageHandle is deployed, always or only if not yet present,
 * with a flag for the full image, and how a ThumbnailFuture is obtained from a thumbnail runnable.
 */
package ch.peldenia.core.model.image.imagesource.internal;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;

public interface IImageDeployer {
	public void deploy(ImageUsageHandle handle, boolean fullImage);

	public void deployIfNotExists(ImageUsageHandle handle, boolean fullImage);

	ThumbnailFuture getThumbnail(IThumbnailRunnable thumbnailRunnable,
			ImageUsageHandle handle);
}
