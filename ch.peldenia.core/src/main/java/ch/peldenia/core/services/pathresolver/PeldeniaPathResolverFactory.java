package ch.peldenia.core.services.pathresolver;

import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.util.eclipse.io.path.resolver.ConfigStrategy;
import ch.peldenia.util.eclipse.io.path.resolver.EclipseBundleStrategy;
import ch.peldenia.util.io.path.PathResolverService;

/**
 * Configured and create a {@link IPathResolverService}
 *
 */
public final class PeldeniaPathResolverFactory {

	/**
	 * Create a configured PathresolverService.
	 *
	 * @return the created {@link IPathResolverService}.
	 */
	public static IPathResolverService create() {
		// Each call builds a new, independent service.
		final PathResolverService service = new PathResolverService();

		// The bundle strategy is registered as the default. The project and config strategies
		// register under their own keys.
		EclipseBundleStrategy.registerAsDefault(service);
		ProjectStrategy.register(service);
		ConfigStrategy.register(service);

		return service;
	}

	private PeldeniaPathResolverFactory() {
	}

}
