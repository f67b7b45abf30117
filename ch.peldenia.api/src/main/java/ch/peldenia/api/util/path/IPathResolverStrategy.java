package ch.peldenia.api.util.path;

import java.net.URL;

/**
 * Resolves the part of a path that follows its key.
 */
public interface IPathResolverStrategy {

	/**
	 * @param pathPart
	 *            the part after "@key:". The default strategy receives "key:part" instead.
	 * @return the URL, or null when the part cannot be resolved.
	 */
	URL resolve(String pathPart);

}
