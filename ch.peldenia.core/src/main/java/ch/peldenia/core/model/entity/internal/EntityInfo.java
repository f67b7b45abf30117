package ch.peldenia.core.model.entity.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityInfo;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;

/**
 * Entity Holder
 * 
 */
public class EntityInfo extends Entity implements IEntityInfo, IOwnedSetEntry
{

    /**
     * Creates the EntityInfo.
     * 
     * @return
     */
    public static EntityInfo create(IEntityResolver parent)
    {
        EntityInfo info = new EntityInfo();
        info.init(parent);
        return info;
    }

    private int fEntityId;
    private String fEntityTypeId;
    private boolean fContained;

    /*
     * @see IOwnedSetEntry#changeContained(IUpdateTransaction, boolean)
     */
    @Override
    public void changeContained(IUpdateTransaction trx, boolean contained)
    {
        // The flag is set before the update so that the persisted state carries the new
        // containment value.
        setContained(contained);
        trx.update(this);
    }

    /*
     * @see IEntityInfo#copy(IUpdateTransaction, IEntity)
     */
    @Override
    public IEntityInfo copy(IUpdateTransaction trx, IEntity newParent)
    {
        // newParent must be an IEntityResolver, otherwise the cast throws ClassCastException.
        EntityInfo entityHolder = create((IEntityResolver) newParent);
        // The holder is saved first so that the referenced entity can be copied with this
        // persisted holder as its new parent.
        trx.save(entityHolder);
        // Loads the source entity through the transaction by the type id and id stored in this
        // info.
        IEntity entity = trx.getEntity(getEntityTypeId(), getEntityId());
        IEntity newEntity = entity.copy(trx, entityHolder);
        // The type id and id come from the copy, not the source, so the new holder points at the
        // duplicate. The second save through update stores them.
        entityHolder.setEntityTypeId(newEntity.getTypeId());
        entityHolder.setEntityId(newEntity.getId());
        trx.update(entityHolder);
        return entityHolder;
    }

    /*
     * @see IEntityInfo#getEntityId()
     */
    @Override
    public int getEntityId()
    {
        return fEntityId;
    }

    /*
     * @see IEntityInfo#getEntityTypeId()
     */
    @Override
    public String getEntityTypeId()
    {
        return fEntityTypeId;
    }

    /*
     * @see IEntity#getLabel()
     */
    @Override
    public String getLabel()
    {
        // Infos have no label of their own.
        return null;
    }

    /*
     * @see IEntityInfo#getTypeId()
     */
    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    /**
     * Returns whether it's contained or not.
     * 
     * @return true if it's contained.
     * @see IOwnedSetEntry#isContained()
     */
    @Override
    public boolean isContained()
    {
        return fContained;
    }

    /**
     * Sets the value whether it's contained or not.
     * 
     * @param contained if it's contained.
     */
    public void setContained(boolean contained)
    {
        fContained = contained;
    }

    /**
     * Sets entity id of the referenced entity.
     * 
     * @param objectId
     */
    public void setEntityId(int objectId)
    {
        fEntityId = objectId;
    }

    /**
     * Sets the type id of the referenced entity.
     * 
     * @param typeId
     */
    public void setEntityTypeId(String typeId)
    {
        fEntityTypeId = typeId;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return super.toString() + " {typeId: " + getEntityTypeId() + " objectId: " + getEntityId() + "}";
    }

    /**
     * Init method for a EntityHolder.
     * 
     * @param parent
     */
    protected void init(IEntityResolver parent)
    {
        super.init();
        setParent(parent);
    }
}
