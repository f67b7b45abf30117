package ch.peldenia.util.eclipse.io.path.resolver;

import ch.peldenia.api.util.path.IPathResolverStrategy;
import ch.peldenia.api.util.path.IPathResolverStrategyRegistry;
import ch.peldenia.util.assertion.Assert;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Resolves path parts under the "config" key against the configuration directory of the running
 * installation.
 */
public final class ConfigStrategy implements IPathResolverStrategy {

	private static final String CONFIG_ID = "config";

	/**
	 * The constructor is private, so registering is the only way to get an instance.
	 */
	public static void register(IPathResolverStrategyRegistry registry) {
		registry.register(CONFIG_ID, new ConfigStrategy());
	}

	private ConfigStrategy() {
	}

	/**
	 * pathPart is taken relative to the configuration directory. Returns null, after logging, when
	 * there is no configuration directory or no URL can be formed.
	 */
	@Override
	public URL resolve(String pathPart) {
		Location location = Platform.getConfigurationLocation();
		if (location == null || location.getURL() == null) {
			Assert.log("No configuration location to resolve " + pathPart);
			return null;
		}
		File file = new File(new File(location.getURL().getPath()), pathPart);
		try {
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			Assert.log(e);
			return null;
		}
	}
}
