package ch.peldenia.api.util.path;

/**
 * Where {@link IPathResolverStrategy}s are registered.
 */
public interface IPathResolverStrategyRegistry {

	/**
	 * Registers the strategy for paths of the form "@key:part". A later registration under the
	 * same key replaces the earlier one.
	 */
	void register(String key, IPathResolverStrategy strategy);

	/**
	 * Registers the strategy for keys that have no strategy of their own. It receives the path
	 * without its leading "@", that is "key:part".
	 */
	void registerDefault(IPathResolverStrategy strategy);

}
