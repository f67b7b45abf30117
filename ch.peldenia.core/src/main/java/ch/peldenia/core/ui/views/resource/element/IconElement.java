/*
 * Models a bundled icon as a media element known by its name alone. Equality, hash code, key and
 * text all use the name, and the URL is only used to load the image.
 */
package ch.peldenia.core.ui.views.resource.element;

import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;

import java.net.URL;

/**
 * An icon of the icon bundle. It is identified by its path inside the bundle, which is also its
 * name.
 */
public class IconElement implements IMediaElement {

	/**
	 * Returned by getType for every icon.
	 */
	public static final String TYPE_ID = "Icon"; //$NON-NLS-1$

	private final String fName;
	private final URL fUrl;

	public IconElement(String name, URL url) {
		fName = name;
		fUrl = url;
	}

	@Override
	public <T extends IMediaElementVisitor> T accept(T visitor) {
		visitor.visit(this);
		return visitor;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IconElement)) {
			return false;
		}
		// Only the name is compared, so two icons with the same name but different URLs are equal.
		return fName.equals(((IconElement) obj).fName);
	}

	@Override
	public IImageSource getImageSource() {
		// A new image source is made on each call, from the name and the URL.
		return ImageSourceFactory.create(fName, fUrl);
	}

	@Override
	public Object getKey() {
		return fName;
	}

	@Override
	public String getName() {
		return fName;
	}

	@Override
	public String getType() {
		return TYPE_ID;
	}

	public URL getUrl() {
		return fUrl;
	}

	@Override
	public int hashCode() {
		// Hashes the name only, in line with equals.
		return fName.hashCode();
	}

	/**
	 * Icons are always images.
	 */
	@Override
	public boolean isImage() {
		return true;
	}

	@Override
	public String toString() {
		return fName;
	}
}
