/*
 * Callback for extensions told about project creation, given the update transaction, object
 * factory and root navigation page.
 */
package ch.peldenia.core.services.project.created;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;

public interface IProjectCreationListener {
	void projectCreation(IUpdateTransaction aTransaction,
						IPeldeniaObjectFactory aObjectFactory,
						INavigationPage aRoot);
}
