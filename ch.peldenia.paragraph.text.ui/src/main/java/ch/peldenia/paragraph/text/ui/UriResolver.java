/*
 * Maps a URI whose path is a plain integer to a file URI for the stored image of the image usage
 * with that id, and passes every other URI through unchanged. resolve looks the usage up in the
 * "ImageUsage" repository from the injected registry and deploys its handle. buildUriString then
 * picks the file path and turns it into a file URI string.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.solbera.swt.composer.IURIResolver;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class UriResolver implements IURIResolver {

	@Override
	public URI resolve(URI uri) {
		int id = 0;
		try {
			// A path such as "42" parses as an id, while a path such as "img/a.png" throws and the
			// URI is returned untouched.
			id = Integer.parseInt(uri.getPath());
		} catch (NumberFormatException e1) {
			return uri;
		}

		IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);
		IImageUsageRepo repo = (IImageUsageRepo) registry.getRepo("ImageUsage");

		IImageUsage usage = repo.get(id);
		// An id with no stored usage resolves to null, not to the original URI.
		if (usage == null) {
			return null;
		}
		usage.getHandle().deploy(true);
		String uriString = buildUriString(usage);
		try {
			return new URI(uriString);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	private String buildUriString(IImageUsage usage) {
		ImageUsageHandle handle = usage.getHandle();
		String file = null;

		// Flash-sourced usages all map to the one application-wide flash image file instead of
		// their own destination file.
		if (handle.isFlashSource()) {
			file = ApplicationPlugin.getDefault().getAbsoluteFlashImageFilename();
		} else {
			file = handle.getAbsoluteDestinationFilename();
		}

		String uriString = new StringBuilder().append("file:///").append(file).toString();//$NON-NLS-1$
		uriString = uriString.replace(File.separator, "/");//$NON-NLS-1$
		uriString = uriString.replace(" ", "%20"); //$NON-NLS-1$ $NON-NLS-2$
		return uriString;
	}

}
