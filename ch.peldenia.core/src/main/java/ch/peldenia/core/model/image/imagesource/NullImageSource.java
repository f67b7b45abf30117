/*
 * Placeholder source for a missing image: apply stores the fixed source "NullImage" with id -1 and
 * an empty string in the usage, and the getters return fixed fallback values instead of resolving
 * anything.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.handle.ImageGenerator;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.assertion.Assert;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

public class NullImageSource implements IImageSource {

	@Override
	public void apply(IUpdateTransaction trx, IImageUsage imageUsage) {
		imageUsage.changeImageSource(trx, "NullImage", //$NON-NLS-1$
				-1, ""); //$NON-NLS-1$
	}

	/**
	 * Every NullImageSource equals every other one, and hashCode uses the class hash so equal
	 * instances hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof NullImageSource);
	}

	@Override
	public int hashCode() {
		return NullImageSource.class.hashCode();
	}

	@Override
	public String getDefaultAltText() {
		return Messages.d27;
	}

	/**
	 * Returns "NullImage", the same text as toString.
	 */
	@Override
	public String getFilename() {
		return toString();
	}

	/**
	 * A generate extension is treated as a state error through Assert.failState, so callers check
	 * isNullImage before asking for one.
	 */
	@Override
	public IResourceService.GenerateExtension getGenerateExtension() {
		Assert.failState("NullImage has no extension"); //$NON-NLS-1$
		return null;
	}

	@Override
	public IImageGenerator getImageGenerator() {
		return new ImageGenerator();
	}

	/**
	 * The instance itself is the key, so keys from separate instances still compare equal.
	 */
	@Override
	public Object getKey() {
		return this;
	}

	@Override
	public String getLabel() {
		return Messages.d27;
	}

	@Override
	public ResourceType getResourceType() {
		return ResourceType.undefined;
	}

	/**
	 * Fixed size, x 77 and y 88, with a new Point on each call.
	 */
	@Override
	public Point getSize() {
		return new Point(77, 88);
	}

	@Override
	public String getSourceFileExtension() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * No URL exists, which is why getSourceFileExtension returns an empty string directly instead
	 * of reading it from the URL.
	 */
	@Override
	public URL getSourceUrl() {
		return null;
	}

	@Override
	public boolean isIcon() {
		return false;
	}

	@Override
	public boolean isNullImage() {
		return true;
	}

	@Override
	public boolean supportsActions() {
		return false;
	}

	@Override
	public boolean supportsClipping() {
		return false;
	}

	@Override
	public String toString() {
		return "NullImage"; //$NON-NLS-1$
	}
}
