/*
 * Repository contract for navigation links that adds a query returning only those still alive.
 */
package ch.peldenia.core.repository.link.navigation;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface INavigationLinkRepo extends IRepository<INavigationLink> {

	List<INavigationLink> getAllAliveNavigationLinks();
}
