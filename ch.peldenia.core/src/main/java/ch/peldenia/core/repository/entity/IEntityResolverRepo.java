/*
 * Repository contract for entity resolvers with no operations of its own.
 */
package ch.peldenia.core.repository.entity;

import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.repository.IRepository;

public interface IEntityResolverRepo extends IRepository<IEntityResolver>
{

}
