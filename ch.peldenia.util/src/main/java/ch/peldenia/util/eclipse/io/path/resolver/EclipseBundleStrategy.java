package ch.peldenia.util.eclipse.io.path.resolver;

import ch.peldenia.api.util.path.IPathResolverStrategy;
import ch.peldenia.api.util.path.IPathResolverStrategyRegistry;
import ch.peldenia.util.assertion.Assert;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Resolves "pluginId:/path" to the resource of that plug-in (or of its fragments), as a URL into
 * the file system.
 */
public final class EclipseBundleStrategy implements IPathResolverStrategy {

	private static final char BUNDLE_ID_END = ':';

	/**
	 * The constructor is private, so registering is the only way to get an instance.
	 */
	public static void registerAsDefault(IPathResolverStrategyRegistry registry) {
		registry.registerDefault(new EclipseBundleStrategy());
	}

	private EclipseBundleStrategy() {
	}

	/**
	 * @return null when the plug-in or its resource does not exist.
	 */
	@Override
	public URL resolve(String pathPart) {
		int bundleIdEnd = pathPart.indexOf(BUNDLE_ID_END);
		if (bundleIdEnd < 0) {
			return null;
		}
		Bundle bundle = Platform.getBundle(pathPart.substring(0, bundleIdEnd));
		if (bundle == null) {
			return null;
		}
		URL resource = bundle.getResource(pathPart.substring(bundleIdEnd + 1));
		if (resource == null) {
			return null;
		}
		try {
			return FileLocator.toFileURL(resource);
		} catch (IOException e) {
			Assert.log(e);
			return null;
		}
	}
}
