/*
 * Looks up one entity by its type identifier and numeric id.
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.model.IEntity;

public interface IEntityProvider {

	public IEntity getEntity(String entityTypeId, int entityId);

}
