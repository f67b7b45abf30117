/*
 * Declares the repository contract for navigation point content, adding nothing to the generic
 * repository interface.
 */
package ch.peldenia.core.repository.navigation.point.content;

import ch.peldenia.core.model.navigation.INavigationPointContent;
import ch.peldenia.core.repository.IRepository;

public interface INavigationPointContentRepo extends IRepository<INavigationPointContent> {

}
