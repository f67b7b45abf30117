/*
 * Keeps a persistent set of EntityInfo records and the type id that is currently selected, so that
 * callers can fetch the entity stored for a given type id. Every lookup goes through
 * getEntityInfo, a linear scan that compares each info's entity type id. The stored entity itself
 * is then fetched from the repository registry, or from a caller-supplied provider, using the
 * info's type id and id. add first drops any info already held for the same type id, then
 * reparents the new entity under a fresh info. changeCurrent and copy persist the resolver through
 * the transaction they are given.
 */
package ch.peldenia.core.model.entity.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IEntityRef;
import ch.peldenia.core.model.entity.IEntityInfo;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.transaction.IEntityProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.search.Path;
import ch.peldenia.util.assertion.Assert;

/**
 * An EntityResolver holds a set of entity references. The references will be
 * hold by EntityInfos.
 * 
 */
public class EntityResolver extends Entity implements IEntityResolver
{

    /**
     * Creates the EntityResolver
     * 
     * @return
     */
    public static EntityResolver create(IEntity parent)
    {
        EntityResolver resolver = new EntityResolver();
        resolver.init(parent);

        return resolver;
    }

    private ICompositeSet<IEntityInfo> fEntities;
    private String fCurrentTypeId;

    /**
     * Marked transient, so the registry reference is not part of the resolver's serialized state;
     * it is fetched once per instance through InjectorProvider.
     */
    private transient final IRepoRegistry fRegistry = InjectorProvider.getInstance(IRepoRegistry.class);

    /**
     * Constructor for EntityResolver.
     */
    protected EntityResolver()
    {
        // The constructor gives every instance its own set, named after EntityInfo; copy later
        // replaces this set on the new resolver with one created through the transaction.
        fEntities = createPersistentSet(EntityInfo.class.getSimpleName());
    }

    /*
     * @see IEntityResolver#add(IUpdateTransaction, IEntity)
     */
    @Override
    public IEntityInfo add(IUpdateTransaction trx, IEntity entity)
    {
        // Only an info whose removal from the set succeeds is also removed from the registry. For
        // example, adding a second entity of type "X" discards the first "X" info, so afterwards
        // exactly one info answers lookups for "X".
        IEntityInfo oldEntityHolder = getEntityInfo(entity.getTypeId());
        if (fEntities.remove(trx, oldEntityHolder))
        {
            fRegistry.remove(trx, EntityInfo.TYPE_ID, oldEntityHolder.getId());
        }
        EntityInfo infoHolder = EntityInfo.create(this);
        infoHolder.setEntityTypeId(entity.getTypeId());
        infoHolder.setEntityId(entity.getId());
        // The info is saved, then becomes the entity's parent, and only then joins the set; the
        // caller must have the entity ready to be reparented.
        trx.save(infoHolder);
        entity.changeParent(trx, infoHolder);
        fEntities.add(trx, infoHolder);
        return infoHolder;
    }

    /*
     * @see IEntityResolver#changeCurrent(IUpdateTransaction, String)
     */
    @Override
    public void changeCurrent(IUpdateTransaction trx, String typeId)
    {

        // typeId must not be null, because equals is called on it. Choosing the type that is
        // already current returns early, with no update and no notification.
        if (typeId.equals(getCurrentTypeId()))
        {
            return;
        }

        // The current type id may only name a type that has an info, so getCurrentEntity finds a
        // match unless that info is removed later.
        Assert.assertParamNotNull(getEntityInfo(typeId), "An Object with the given id is not registred: " + typeId);

        fCurrentTypeId = typeId;
        // The resolver is updated in the transaction before CURRENT_CHANGED is sent to its
        // handlers.
        trx.update(this);
        notify(trx, CURRENT_CHANGED);
    }

    /*
     * @see IEntityResolver#copy(IUpdateTransaction, IEntity)
     */
    @Override
    public IEntityResolver copy(IUpdateTransaction trx, IEntity newParent)
    {
        // The new resolver is saved first, and its set is then created through the transaction
        // with the new resolver as owner, replacing the set built by the constructor.
        EntityResolver newProviderSwitcher = create(newParent);
        trx.save(newProviderSwitcher);
        newProviderSwitcher.fEntities = trx.createCompositeSet(EntityInfo.class.getSimpleName(), newProviderSwitcher);

        for (IEntityInfo infoHolder : fEntities)
        {
            // EntityInfo.copy also copies the referenced entity and parents that copy under the
            // new info, so the result does not share stored entities with this resolver.
            newProviderSwitcher.fEntities.add(trx, infoHolder.copy(trx, newProviderSwitcher));
        }
        // The current type id is carried over unchanged; it still matches only if the copied
        // entities keep their type ids.
        newProviderSwitcher.setCurrentTypeId(getCurrentTypeId());
        trx.update(newProviderSwitcher);
        return newProviderSwitcher;
    }

    /*
     * @see IEntityResolver#getAllEntities()
     */
    @Override
    public IEntityInfo[] getAllEntities()
    {
        // The array's runtime type is EntityInfo, so every element in the set must be an
        // EntityInfo for toArray to fill it.
        EntityInfo[] holder = new EntityInfo[fEntities.size()];
        holder = fEntities.toArray(holder);
        return holder;
    }

    /*
     * @see IEntityResolver#getCurrentEntity()
     */
    @Override
    public IEntity getCurrentEntity()
    {
        // Null is returned when no type is current, or when the current type id has no info.
        IEntityInfo infoHolder = getCurrentInfo();
        if (infoHolder == null)
        {
            return null;
        }
        return getEntityFromInfo(infoHolder);
    }

    /*
     * @see IEntityResolver#getCurrentTypeId()
     */
    @Override
    public String getCurrentTypeId()
    {
        return fCurrentTypeId;
    }

    /*
     * @see IEntityResolver#getForTypeId(IEntityProvider, String)
     */
    @Override
    public IEntity getForTypeId(IEntityProvider entityProvider, String typeId)
    {
        Assert.assertParamNotNull(typeId, "TypeID is null!");
        IEntityInfo infoHolder = getEntityInfo(typeId);
        if (infoHolder == null)
        {
            return null;
        }

        // Unlike getForTypeId(String), this resolves through the given provider rather than the
        // registry.
        return entityProvider.getEntity(infoHolder.getEntityTypeId(), infoHolder.getEntityId());
    }

    /*
     * @see IEntityResolver#getForTypeId(String)
     */
    @Override
    public IEntity getForTypeId(String typeId)
    {
        Assert.assertParamNotNull(typeId, "TypeID is null!");
        IEntityInfo infoHolder = getEntityInfo(typeId);
        if (infoHolder == null)
        {
            return null;
        }

        return getEntityFromInfo(infoHolder);
    }

    /*
     * @see IEntity#getLabel()
     */
    @Override
    public String getLabel()
    {
        return null;
    }

    /*
     * @see IEntity#getTypeId()
     */
    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    /*
     * @see IEntityResolver#hasEntityFor(String)
     */
    @Override
    public boolean hasEntityFor(String typeId)
    {
        // True exactly when getEntityInfo finds an info whose entity type id equals typeId.
        if (getEntityInfo(typeId) != null)
        {
            return true;
        }

        return false;
    }

    /*
     * Deactivates the path if its last segment does not point to the current type id.
     */
    @Override
    public void testIfPathIsActive(Path path)
    {
        // A path with no next segment stays active.
        IEntityRef peekSegment = path.peekSegment();
        if (peekSegment == null)
        {
            return;
        }

        // The next segment must be an IEntityInfo. The path is deactivated when that info's type
        // is not the current one, including when no type is current, because equals(null) is
        // false.
        IEntityInfo entityInfo = (IEntityInfo) peekSegment;
        if (!entityInfo.getEntityTypeId().equals(getCurrentTypeId()))
        {
            path.setActiveFalse();
        }
    }

    /**
     * Returns the info for the current type id.
     * 
     * @return
     */
    private IEntityInfo getCurrentInfo()
    {
        // Without a current type id there is nothing to scan for.
        if (fCurrentTypeId == null)
        {
            return null;
        }
        return getEntityInfo(fCurrentTypeId);
    }

    /**
     * Returns the Entity from the given info.
     * 
     * @param infoHolder
     * @return
     */
    private IEntity getEntityFromInfo(IEntityInfo infoHolder)
    {
        return fRegistry.getEntity(infoHolder.getEntityTypeId(), infoHolder.getEntityId());
    }

    /**
     * Returns the entity info for the given type id.
     * 
     * @param typeId
     * @return
     */
    private IEntityInfo getEntityInfo(String typeId)
    {
        // The first info whose entity type id matches wins; every info in the set must have a
        // non-null entity type id, or this scan throws.
        for (IEntityInfo infoHolder : fEntities)
        {
            if (infoHolder.getEntityTypeId().equals(typeId))
            {
                return infoHolder;
            }
        }
        return null;
    }

    /**
     * Init method for the EntityResolver.
     * 
     * @param parent
     */
    private void init(IEntity parent)
    {
        super.init();
        setParent(parent);
    }

    /**
     * Sets the type id of the current entity.
     * 
     * @param currentTypeId
     */
    private void setCurrentTypeId(String currentTypeId)
    {
        fCurrentTypeId = currentTypeId;
    }
}
