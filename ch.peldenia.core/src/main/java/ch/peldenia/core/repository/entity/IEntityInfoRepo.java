/*
 * Repository contract for entity infos, adding a lookup of the infos attached to one parent.
 */
package ch.peldenia.core.repository.entity;

import ch.peldenia.core.model.entity.IEntityInfo;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IEntityInfoRepo extends IRepository<IEntityInfo>
{

	public List<IEntityInfo> getAllEntitiesForParent(String parentTypeId, int parentRef);

}
