/*
 * Repository contract for role references, adding nothing to the generic repository operations.
 */
package ch.peldenia.core.repository.access;

import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.repository.IRepository;

public interface IRoleRefRepo extends IRepository<IRoleRef>
{



}
