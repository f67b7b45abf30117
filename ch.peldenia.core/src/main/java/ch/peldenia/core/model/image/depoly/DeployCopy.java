/*
 * Deploy job whose four deploy methods each call the matching asyncCopy or syncCopy method of
 * IDeployService2, passing the job itself; all job data and paths come from DeployableImage.
 */
package ch.peldenia.core.model.image.depoly;

import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.image.size.Clipping;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

public class DeployCopy extends DeployableImage {
	public DeployCopy(final String SourceId, final URL sourceURL,
			final Point sourceSize,
			final Clipping clipping,
			final String nonAlphaBgColor,
			final String filename, final String imageDestinationDir, final String thumbnailDestinationDir, final IResourceService.GenerateExtension generateExtension) {
		super(SourceId, sourceURL, sourceSize, clipping, nonAlphaBgColor, filename, imageDestinationDir, thumbnailDestinationDir, generateExtension);
	}

	@Override
	public void asyncDeployWith(final IDeployService2 service) {
		service.asyncCopy(this);
	}

	@Override
	public void asyncDeployWith(final IDeployService2 service, final ThumbnailFuture future) {
		service.asyncCopy(this, future);
	}

	@Override
	public void syncDeployWith(final IDeployService2 service) {
		service.syncCopy(this);
	}

	@Override
	public void syncDeployWith(final IDeployService2 service, final ThumbnailFuture future) {
		service.syncCopy(this, future);
	}
}
