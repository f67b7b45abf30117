/*
 * Describes an image source that an image usage can be bound to: apply writes the source into the
 * usage within an update transaction, and the getters expose its key, file name, URL, resource
 * type, size, generator and capability flags.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.resource.IResourceService;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

public interface IImageSource {

	void apply(IUpdateTransaction trx, IImageUsage imageUsage);

	String getDefaultAltText();

	String getFilename();

	IResourceService.GenerateExtension getGenerateExtension();

	IImageGenerator getImageGenerator();

	Object getKey();

	String getLabel();

	ResourceType getResourceType();

	Point getSize();

	String getSourceFileExtension();

	URL getSourceUrl();

	boolean isIcon();

	/**
	 * Returns true only for NullImageSource among the implementations here, and false for
	 * GenericImageSource.
	 */
	boolean isNullImage();

	boolean supportsActions();

	boolean supportsClipping();

}
