/*
 * Turns an IImageSourceConfig into an IImageSource by forwarding apply and the metadata getters to
 * the config's resolver. The generator and the clipping and link-action flags are read from the
 * config once and kept in fields. Identity comes from the resolver's source id: equals and
 * hashCode both use only getKey, so two instances over the same source are equal even if their
 * configs differ.
 */
package ch.peldenia.core.model.image.imagesource.internal;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.io.FileIO;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

public class GenericImageSource implements IImageSource {

	private final IImageSourceResolver fResolver;
	private final IImageGenerator fGenerator;
	private final boolean fSupportsClipping;
	private final boolean fSupportsLinkAction;

	/**
	 * Reading the config once matters because the builder's config creates a new generator on each
	 * call; this source keeps a single one.
	 */
	public GenericImageSource(IImageSourceConfig config) {
		fResolver = config.getSourceResolver();
		fGenerator = config.getImageGenerator();
		fSupportsClipping = config.supportsClipping();
		fSupportsLinkAction = config.supportsLinkAction();
	}

	@Override
	public void apply(IUpdateTransaction trx, IImageUsage imageUsage) {
		fResolver.apply(trx, imageUsage);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GenericImageSource)) {
			return false;
		}

		Object myKey = getKey();
		Object theirKey = ((GenericImageSource) obj).getKey();
		// Requires a non-null source id from the resolver, as hashCode does too.
		return myKey.equals(theirKey);
	}

	@Override
	public String getDefaultAltText() {
		// Underscores become spaces, so a name "red_button" gives the alt text "red button".
		return fResolver.getNameWithoutExtension().replace("_", " "); //$NON-NLS-1$//$NON-NLS-2$
	}

	@Override
	public String getFilename() {
		return fResolver.getFilename();
	}

	@Override
	public IResourceService.GenerateExtension getGenerateExtension() {
		return fResolver.getGenerateExtension();
	}

	@Override
	public IImageGenerator getImageGenerator() {
		return fGenerator;
	}

	@Override
	public Object getKey() {
		return fResolver.getSourceId();
	}

	@Override
	public String getLabel() {
		return fResolver.getName();
	}

	@Override
	public ResourceType getResourceType() {
		return fResolver.getResourceType();
	}

	@Override
	public Point getSize() {
		return fResolver.getSize();
	}

	@Override
	public String getSourceFileExtension() {
		// Takes the extension from the path part of the source URL via FileIO.extractExtension, so
		// the resolver must supply a URL.
		return FileIO.extractExtension(getSourceUrl().getFile());
	}

	@Override
	public URL getSourceUrl() {
		return fResolver.getSourceUrl();
	}

	@Override
	public int hashCode() {
		// Works out to 31 plus the key's hash; matches equals because both depend only on the key.
		final int prime = 31;
		int result = 1;
		result = prime * result + getKey().hashCode();
		return result;
	}

	@Override
	public boolean isIcon() {
		return fResolver.isIcon();
	}

	@Override
	public boolean isNullImage() {
		return false;
	}

	@Override
	public boolean supportsActions() {
		return fSupportsLinkAction;
	}

	@Override
	public boolean supportsClipping() {
		return fSupportsClipping;
	}
}
