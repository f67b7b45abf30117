/*
 * Holds the immutable data of one image deploy job and derives its output paths from it. The
 * relative name is the source id, an optional clipping part, then the destination filename. The
 * absolute image path and the thumbnail path prefix this name with the image or thumbnail
 * directory. Subclasses only decide which IDeployService2 operation performs the job, while
 * deletion and thumbnail proxies are handled here.
 */
package ch.peldenia.core.model.image.depoly;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.image.size.Clipping;
import ch.peldenia.util.ui.swt.ColorUtil;

import java.io.File;
import java.net.URL;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Daten für ein Deploy-Job
 */
public abstract class DeployableImage implements IDeployableImage {
	private final Clipping fClipping;
	private final String fDestinationFilename;
	private final IResourceService.GenerateExtension fGenerateExtension;
	private final String fSourceId;
	private final Point fSourceSize;
	private final URL fSourceURL;
	private final String fImageDestinationDir;
	private final String fThumbnailDestinationDir;
	private final String fNonAlphaBgColor;

	public DeployableImage(final String SourceId, final URL sourceURL,
			final Point sourceSize,
			final Clipping clipping,
			final String nonAlphaBgColor,
			final String filename, final String imageDestinationDir, final String thumbnailDestinationDir, final IResourceService.GenerateExtension generateExtension) {
		fSourceId = SourceId;
		fSourceURL = sourceURL;
		fSourceSize = sourceSize;
		fClipping = clipping;
		fNonAlphaBgColor = nonAlphaBgColor;
		fDestinationFilename = filename;
		fImageDestinationDir = imageDestinationDir;
		fThumbnailDestinationDir = thumbnailDestinationDir;
		fGenerateExtension = generateExtension;
	}

	@Override
	public IImageProxy asThumbnailProxy() {
		// Flash output gets a proxy built from a fixed icon instead of one on the thumbnail file
		// path.
		if (getGenerateExtension() == IResourceService.GenerateExtension.swf) {
			return createProxyForFlashThumbnail();
		} else {
			return ImageUtil.getThumbnailProxy(getThumbnailDestinationFilename());
		}
	}

	@Override
	public void delete(final IDeployService2 service) {
		service.delete(this);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DeployableImage other = (DeployableImage)obj;
		if (fClipping == null) {
			if (other.fClipping != null) {
				return false;
			}
		} else if (!fClipping.equals(other.fClipping)) {
			return false;
		}
		if (fDestinationFilename == null) {
			if (other.fDestinationFilename != null) {
				return false;
			}
		} else if (!fDestinationFilename.equals(other.fDestinationFilename)) {
			return false;
		}
		if (fSourceSize == null) {
			if (other.fSourceSize != null) {
				return false;
			}
		} else if (!fSourceSize.equals(other.fSourceSize)) {
			return false;
		}
		if (fSourceURL == null) {
			if (other.fSourceURL != null) {
				return false;
			}
		} else if (!fSourceURL.equals(other.fSourceURL)) {
			return false;
		}
		if (!fNonAlphaBgColor.equals(other.getBgColorForNonAlphaSource())) {
			return false;
		}

		return true;
	}

	@Override
	public String getAbsoluteDestinationFilename() {
		// For image directory /img and relative name 42/a.png the result is /img/42/a.png where
		// the separator is a slash.
		return fImageDestinationDir + File.separator + getRelativeDestinationFilename();
	}

	@Override
	public String getBgColorForNonAlphaSource() {
		return ColorUtil.asHexColor(fNonAlphaBgColor);
	}

	@Override
	public Clipping getClipping() {
		return fClipping;
	}

	@Override
	public IResourceService.GenerateExtension getGenerateExtension() {
		return fGenerateExtension;
	}

	public String getNameStringConsideringSizeAndColor() {
		// An empty clipping name means no clipping part at all, so the colour suffix is added only
		// when the clipping contributes a name.
		final String result = fClipping.asNameStringConsidering(fSourceSize);
		if (result.isEmpty()) {
			return result;
		}
		return result + considerBackgroundColor();
	}

	@Override
	public String getRelativeDestinationFilename() {
		return getUniqueName();
	}

	@Override
	public Point getSourceSize() {
		return fSourceSize;
	}

	@Override
	public URL getSourceURL() {
		return fSourceURL;
	}

	@Override
	public String getThumbnailDestinationFilename() {
		// Always appends .png to the relative name, whatever the generate extension, so a jpg job
		// yields thumbDir/42/a.jpg.png.
		return fThumbnailDestinationDir + File.separator + getRelativeDestinationFilename() + "." + "png";
	}

	@Override
	public String getUniqueName() {
		// Example: source id 42, empty clipping name and filename a.png give 42/a.png; a clipping
		// name N with an extension lacking alpha gives 42/N_ followed by the colour without its
		// hash, then /a.png.
		return getSourceIdNamePart() + getClippingNamePart() + fDestinationFilename;
	}

	@Override
	public int hashCode() {
		// Hashes only the four fields that equals compares null-safely, so jobs equal under equals
		// get the same hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + (fClipping == null ? 0 : fClipping.hashCode());
		result = prime * result + (fDestinationFilename == null ? 0 : fDestinationFilename.hashCode());
		result = prime * result + (fSourceSize == null ? 0 : fSourceSize.hashCode());
		result = prime * result + (fSourceURL == null ? 0 : fSourceURL.hashCode());
		return result;
	}

	private String considerBackgroundColor() {
		// With an alpha-capable extension the name does not depend on the background colour;
		// otherwise an underscore and the hex colour without its hash are appended.
		if (fGenerateExtension.hasAlpha()) {
			return "";
		} else {
			return "_" + ColorUtil.asHexColorWithoutHash(getBgColorForNonAlphaSource());
		}
	}

	private IImageProxy createProxyForFlashThumbnail() {
		return new IImageProxy() {
			@Override
			public Image createImage() {
				// Each call builds a new SWT Image on the current display from the icon's image
				// data; as with any SWT Image, the receiver has to dispose it.
				return new Image(Display.getCurrent(), ApplicationPlugin.getImage("icons/resource/flash.png").getImageData());
			}
		};
	}

	private String getClippingNamePart() {
		// The trailing slash turns a non-empty clipping name into a directory level below the
		// source id directory.
		final String result = getNameStringConsideringSizeAndColor();
		if (result.equals("")) {
			return result;
		} else {
			return result + "/";
		}
	}

	private String getSourceIdNamePart() {
		return fSourceId + "/";
	}
}
