/*
 * Resolves FreeMarker template names to URLs through the injected IPathResolverService. A name
 * that does not resolve gives null, which URLTemplateLoader treats as a missing template.
 */
package ch.peldenia.core.util.freemarker;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.core.services.data.InjectorProvider;

import freemarker.cache.URLTemplateLoader;

import java.net.URL;

public class EclipseTemplateLoader extends URLTemplateLoader {

	@Override
	public URL getURL(final String pPath) {
		final IPathResolverService resolverService = InjectorProvider.getInstance(IPathResolverService.class);
		final IPath path = resolverService.resolve(pPath);
		if (path == null) {
			return null;
		}
		return path.getURL();
	}
}
