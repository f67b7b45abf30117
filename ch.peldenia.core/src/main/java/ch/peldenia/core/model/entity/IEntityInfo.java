package ch.peldenia.core.model.entity;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;

/**
 * Info store cares about EntityReferences. It knows the information for each
 * EntityReference.
 * 
 */
public interface IEntityInfo extends IEntity, IOwnedSetEntry
{
    /**
     * Type id under which info entries are kept in the registry. EntityResolver passes this value
     * when it drops an info that a newer one for the same type replaces.
     */
    public static final String TYPE_ID = "EntityInfo";

    /**
     * Copies the EntityInfo for the given EntityResolver.
     * 
     * @param trx
     * @param newParent
     * @return
     */
    public IEntityInfo copy(IUpdateTransaction trx, IEntity newParent);

    /**
     * Returns the id of the entity.
     * 
     * @return
     */
    public int getEntityId();

    /**
     * Returns the type id of the referenced entity.
     * 
     * @return
     */
    public String getEntityTypeId();
}
