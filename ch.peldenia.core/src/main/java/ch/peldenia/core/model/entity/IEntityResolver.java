package ch.peldenia.core.model.entity;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.transaction.IEntityProvider;

/**
 * The EntityResolver holds references to entities of different types and
 * resolves the one for the current type id.
 * 
 */
public interface IEntityResolver extends IEntity
{
    /**
     * Id type.
     */
    public static final String TYPE_ID = "EntityResolver";

    /**
     * message send to handler if the current entity changed.
     */
    public static final String CURRENT_CHANGED = "current_changed";

    /**
     * Adds the entity to the resolver.
     * 
     * @param entity
     * @return
     */
    public IEntityInfo add(IUpdateTransaction trx, IEntity entity);

    /**
     * Changes the current entity to the one with the given type id and sends the
     * CURRENT_CHANGED notification.
     * 
     * @param typeId
     */
    public void changeCurrent(IUpdateTransaction trx, String typeId);

    /**
     * Copies the EntityResolver for the given parent.
     * 
     * @param trx
     * @param newParent
     * @return
     */
    public IEntityResolver copy(IUpdateTransaction trx, IEntity newParent);

    /**
     * Returns all stored entities of this resolver.
     * 
     * @return
     */
    public IEntityInfo[] getAllEntities();

    /**
     * Returns the current entity for this resolver.
     * 
     * @return
     */
    public IEntity getCurrentEntity();

    /**
     * Returns the type id of the current entity.
     * 
     * @return
     */
    public String getCurrentTypeId();

    /**
     * Returns the entity for the given type id.
     * 
     * @param entityProvider
     * @param typeId
     * @return
     */
    public IEntity getForTypeId(IEntityProvider entityProvider, String typeId);

    /**
     * Returns the entity for the given type id.
     * 
     * @param typeId
     * @return
     */
    public IEntity getForTypeId(String typeId);

    /**
     * Returns true if this resolver has a entity info for the given type id.
     * 
     * @param typeId
     * @return
     */
    public boolean hasEntityFor(String typeId);
}
