/*
 * Turns path strings into IPaths. "@key:part" goes to the strategy registered for the key. A
 * string that does not start with "@", or has no ":", becomes a file-system path. Registration and
 * both lookups are synchronized on the service, so strategies can be registered while other
 * threads resolve.
 */
package ch.peldenia.util.io.path;

import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.api.util.path.IPathResolverStrategy;
import ch.peldenia.api.util.path.IPathResolverStrategyRegistry;
import ch.peldenia.util.assertion.Assert;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves "@key:part" through the strategy registered for the key, or through the default
 * strategy. A path without a key is taken as a path in the file system.
 */
public class PathResolverService implements IPathResolverService, IPathResolverStrategyRegistry {

	private static final char KEY_START = '@';

	private static final char KEY_END = ':';

	private final Map<String, IPathResolverStrategy> fStrategies = new HashMap<String, IPathResolverStrategy>();

	private IPathResolverStrategy fDefaultStrategy;

	@Override
	public synchronized void register(String key, IPathResolverStrategy strategy) {
		Assert.assertParamNotNull(key, "key");
		Assert.assertParamNotNull(strategy, "strategy");
		fStrategies.put(key, strategy);
	}

	@Override
	public synchronized void registerDefault(IPathResolverStrategy strategy) {
		Assert.assertParamNotNull(strategy, "strategy");
		fDefaultStrategy = strategy;
	}

	@Override
	public IPath resolve(String path) {
		Assert.assertParamNotNull(path, "path");
		// The first ":" ends the key: "@img:a:b" gives key "img" and part "a:b". "@img" has no ":"
		// and becomes the file "@img".
		int keyEnd = path.indexOf(KEY_END);
		if (path.isEmpty() || path.charAt(0) != KEY_START || keyEnd < 0) {
			return PathFactory.createFromFile(new File(path));
		}
		String key = path.substring(1, keyEnd);
		String part = path.substring(keyEnd + 1);

		URL url;
		IPathResolverStrategy strategy = getStrategy(key);
		if (strategy != null) {
			url = strategy.resolve(part);
		} else {
			IPathResolverStrategy defaultStrategy = getDefaultStrategy();
			Assert.assertStateNotNull(defaultStrategy, "No strategy for the path: ", path);
			// The default strategy gets the key as well, for example "img:logo.png" for
			// "@img:logo.png". If no default is registered, the assertion fails.
			url = defaultStrategy.resolve(path.substring(1));
		}
		if (url == null) {
			// A strategy that returns null makes resolve return null, so callers must check for
			// it.
			return null;
		}
		return PathFactory.createFromURL(url);
	}

	private synchronized IPathResolverStrategy getDefaultStrategy() {
		return fDefaultStrategy;
	}

	private synchronized IPathResolverStrategy getStrategy(String key) {
		return fStrategies.get(key);
	}

}
