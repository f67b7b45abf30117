package ch.peldenia.api.util.path;

/**
 * Resolves paths of the form "@key:/part". The key names a registered
 * {@link IPathResolverStrategy} (for example "project" or "config"); any other key is handed to
 * the default strategy (a plug-in id, for example "@ch.peldenia.core:/tidy.properties").
 */
public interface IPathResolverService {

	/**
	 * @return the resolved path, or null when the path cannot be resolved.
	 */
	IPath resolve(String path);

}
