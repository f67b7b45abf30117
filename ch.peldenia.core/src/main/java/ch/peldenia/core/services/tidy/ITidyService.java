package ch.peldenia.core.services.tidy;

/**
 * Cleans up and formats generated HTML before it is written.
 */
public interface ITidyService {

	/**
	 * @return the given content, tidied
	 */
	String tidy(String content);

}
