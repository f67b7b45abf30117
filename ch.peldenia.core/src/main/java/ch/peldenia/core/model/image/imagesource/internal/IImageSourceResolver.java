/*
 * Source-specific back end that GenericImageSource forwards apply and its metadata getters to;
 * getSourceId supplies the key that GenericImageSource uses for equals and hashCode.
 */
package ch.peldenia.core.model.image.imagesource.internal;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.resource.IResourceService;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

public interface IImageSourceResolver {
	void apply(IUpdateTransaction trx, IImageUsage imageUsage);

	String getFilename();

	IResourceService.GenerateExtension getGenerateExtension();

	String getName();

	String getNameWithoutExtension();

	ResourceType getResourceType();

	Point getSize();

	Object getSourceId();

	URL getSourceUrl();

	boolean isIcon();
}
