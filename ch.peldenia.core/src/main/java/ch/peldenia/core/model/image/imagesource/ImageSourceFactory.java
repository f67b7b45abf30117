/*
 * Static entry point that builds image sources from a resource id, a project resource, a theme
 * image or an encoded icon. Each real source becomes a GenericImageSource configured by
 * ImageSourceConfigBuilder, and a missing resource becomes a NullImageSource.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.model.image.imagesource.internal.GenericImageSource;
import ch.peldenia.core.model.image.imagesource.internal.ImageSourceConfigBuilder;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.net.URL;

public final class ImageSourceFactory {

	/**
	 * Looks up the resource in the repository registered under "Resource"; an unknown id yields a
	 * NullImageSource instead of null.
	 */
	public static IImageSource create(int resourceId) {
		IResourceRepo repo = (IResourceRepo) InjectorProvider.getInstance(
				IRepoRegistry.class).getRepo("Resource"); //$NON-NLS-1$
		IProjectResource res = repo.get(resourceId);

		if (res == null) {
			return ImageSourceFactory.createNullImageSource();
		}
		return create(res);
	}

	public static IImageSource create(IProjectResource resource) {
		return new GenericImageSource(ImageSourceConfigBuilder
				.configForResource(resource));
	}

	public static IImageSource create(IThemeImage image) {
		return new GenericImageSource(ImageSourceConfigBuilder
				.configForImage(image));
	}

	/**
	 * Gets the icon URL from the image service, then delegates; configForIcon throws
	 * IllegalStateException when the URL's extension maps to an undefined type.
	 */
	public static IImageSource create(String encodedIcon) {
		URL iconUrl = InjectorProvider.getInstance(IImageService.class)
				.getIconUrl(encodedIcon);
		return create(encodedIcon, iconUrl);
	}

	public static IImageSource create(String encodedIcon, URL iconUrl) {
		return new GenericImageSource(ImageSourceConfigBuilder
				.configForIcon(encodedIcon, iconUrl));
	}

	/**
	 * Each call makes a new instance, but all NullImageSource instances are equal.
	 */
	public static IImageSource createNullImageSource() {
		return new NullImageSource();
	}

	private ImageSourceFactory() {
		// dont use, only static
	}
}
