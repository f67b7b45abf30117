package ch.peldenia.core.services.resource;

import java.net.URL;

/**
 * Context passed to the resource service which could be used to communication with user or
 * the outside world.
 */
public interface IDecisionContext {

	/**
	 * Possible user decisions; DialogDecisionContext maps its three buttons to these in
	 * declaration order.
	 */
	public enum Answer {
		replace, newImport, abort;
	}

	/**
	 * Asks whether a resource that already exists in the project should be
	 * replaced.
	 * 
	 * @param sourceFile
	 *            the URL of the resource to import
	 * @return an Answer
	 */
	Answer mustResourceBeReplaced(URL sourceFile);

	/**
	 * Asks whether a resource that is still in the project should be
	 * ressurected.
	 * 
	 * @param sourceFile
	 *            the URL of the resource
	 * @return an Answer
	 */
	Answer mustResourceBeRessurected(URL sourceFile);
}
