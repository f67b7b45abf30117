/*
 * Declares the repository contract for navigation points, with no members beyond the generic
 * repository.
 */
package ch.peldenia.core.repository.navigation.point;

import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.repository.IRepository;

public interface INavigationPointRepo extends IRepository<INavigationPoint> {

}
