/*
 * Contract of an image deploy job: it exposes source, clipping, extension and destination paths,
 * and hands itself to an IDeployService2 for synchronous or asynchronous deployment, optionally
 * with a ThumbnailFuture, or for deletion.
 */
package ch.peldenia.core.model.image.depoly;

import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.image.size.Clipping;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

public interface IDeployableImage {

	public IImageProxy asThumbnailProxy();

	public void syncDeployWith(IDeployService2 deployService2);

	public void syncDeployWith(IDeployService2 deployService2, ThumbnailFuture thumbnailFuture);

	public void asyncDeployWith(IDeployService2 deployService2);

	public void asyncDeployWith(IDeployService2 deployService2, ThumbnailFuture thumbnailFuture);

	public void delete(IDeployService2 deployService2);

	/**
	 * Redeclared so implementations define value equality; DeployableImage compares clipping,
	 * filename, source size, URL and colour.
	 */
	@Override
	public boolean equals(final Object obj);

	public String getAbsoluteDestinationFilename();

	public String getBgColorForNonAlphaSource();

	public Clipping getClipping();

	public IResourceService.GenerateExtension getGenerateExtension();

	public String getRelativeDestinationFilename();

	public Point getSourceSize();

	public URL getSourceURL();

	public String getThumbnailDestinationFilename();

	public String getUniqueName();
}
