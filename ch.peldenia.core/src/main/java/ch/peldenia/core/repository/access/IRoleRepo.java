/*
 * Repository contract for roles that adds a lookup of every role still in the alive state.
 */
package ch.peldenia.core.repository.access;

import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IRoleRepo extends IRepository<IRole>
{

	List<IRole> getAllAlive();


}
