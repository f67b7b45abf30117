/*
 * Builds IImageSourceConfig objects for icons, theme images and project resources, each pairing a
 * matching resolver with a resource type. For icons and theme images the type comes from the URL's
 * file extension, gif types are settled by ResourceType.getTypeForGifFile, and an undefined type
 * throws IllegalStateException; project resources supply their own type. The built config derives
 * the generator and flags from that type: swf gets an ObjectGenerator and neither clipping nor
 * link actions, animGif loses only clipping, and every other type gets an ImageGenerator with
 * both.
 */
package ch.peldenia.core.model.image.imagesource.internal;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.handle.ImageGenerator;
import ch.peldenia.core.model.image.handle.ObjectGenerator;
import ch.peldenia.core.model.image.imagesource.internal.resolver.DesignImageResolver;
import ch.peldenia.core.model.image.imagesource.internal.resolver.IconResolver;
import ch.peldenia.core.model.image.imagesource.internal.resolver.ProjectResourceResolver;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.util.io.FileIO;

import java.net.URL;

public class ImageSourceConfigBuilder {

	private static final String ERROR_UNDEFINED_RESOURCE_TYPE_THEME_IMAGE = "Unable to create ImageSource for undefined ResourceType: ThemeImage: "; //$NON-NLS-1$
	private static final String ERROR_UNDEFINED_RESOURCE_TYPE_ICON = "Unable to create ImageSource for undefined ResourceType: Icon: "; //$NON-NLS-1$

	public static IImageSourceConfig configForIcon(String encodedIcon,
			URL iconUrl) {
		// The exception message ends with the encoded icon, so the failing icon can be identified.
		ResourceType resourceType = extractResourceTypeFrom(iconUrl);
		if (resourceType == ResourceType.undefined) {
			throw new IllegalStateException(ERROR_UNDEFINED_RESOURCE_TYPE_ICON
					+ encodedIcon);
		}

		IImageSourceResolver resolver = new IconResolver(encodedIcon, iconUrl,
				resourceType);
		return new ImageSourceConfigBuilder(resolver, resourceType).build();
	}

	public static IImageSourceConfig configForImage(IThemeImage image) {
		// The message appends the theme image itself, relying on its string form.
		ResourceType resourceType = extractResourceTypeFrom(image.getUrl());
		if (resourceType == ResourceType.undefined) {
			throw new IllegalStateException(
					ERROR_UNDEFINED_RESOURCE_TYPE_THEME_IMAGE + image);
		}

		DesignImageResolver resolver = new DesignImageResolver(image,
				resourceType);
		return new ImageSourceConfigBuilder(resolver, resourceType).build();
	}

	/**
	 * The resource's own type is used without the undefined check, so an undefined type still
	 * yields an ImageGenerator with clipping and link actions enabled.
	 */
	public static IImageSourceConfig configForResource(IProjectResource resource) {
		ProjectResourceResolver resolver = new ProjectResourceResolver(resource);
		ResourceType resourceType = resource.getResourceType();
		return new ImageSourceConfigBuilder(resolver, resourceType).build();
	}

	/**
	 * Only the file part of the URL is examined, and a gif result is passed on to
	 * getTypeForGifFile, which decides the final type from the URL.
	 */
	private static ResourceType extractResourceTypeFrom(URL url) {
		String extension = FileIO.extractExtension(url.getFile());
		ResourceType result = ResourceType.resourceTypeFor(extension);

		if (result == ResourceType.gif) {
			result = ResourceType.getTypeForGifFile(url);
		}

		return result;
	}

	private final IImageSourceResolver fResolver;

	private final ResourceType fType;

	private ImageSourceConfigBuilder(IImageSourceResolver resolver,
			ResourceType type) {
		fResolver = resolver;
		fType = type;
	}

	public IImageSourceConfig build() {
		// The anonymous config reads the builder's final fields, and getImageGenerator creates a
		// fresh generator on every call rather than caching one.
		return new IImageSourceConfig() {
			@Override
			public IImageGenerator getImageGenerator() {
				return createImageTagGenerator();
			}

			@Override
			public IImageSourceResolver getSourceResolver() {
				return fResolver;
			}

			@Override
			public boolean supportsClipping() {
				return supportedUnlessFlashOrAnimGif();
			}

			@Override
			public boolean supportsLinkAction() {
				return supportedUnlessFlash();
			}
		};
	}

	/**
	 * Chooses ObjectGenerator only for swf; every other type, animGif included, gets an
	 * ImageGenerator.
	 */
	private IImageGenerator createImageTagGenerator() {
		return isFlash() ? new ObjectGenerator() : new ImageGenerator();
	}

	@SuppressWarnings("unused")
	private String getImageSourceFilename() {
		return fResolver.getSourceUrl().getFile();
	}

	private boolean isAnimGif() {
		if (fType == ResourceType.animGif) {
			return true;
		}
		return false;
	}

	private boolean isFlash() {
		if (fType == ResourceType.swf) {
			return true;
		}
		return false;
	}

	/**
	 * Only swf disables link actions, so an animGif source still supports them.
	 */
	private boolean supportedUnlessFlash() {
		return !isFlash();
	}

	/**
	 * Both checks are needed: swf and animGif each disable clipping, while a plain gif keeps it.
	 */
	private boolean supportedUnlessFlashOrAnimGif() {
		if (!isFlash() && !isAnimGif()) {
			return true;
		}
		return false;
	}
}
