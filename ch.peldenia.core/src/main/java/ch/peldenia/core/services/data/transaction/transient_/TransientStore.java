/*
 * In-memory entity store. Saving gives an entity a fresh id and puts it into a map supplied by the
 * caller, keyed by type id and id. Collections it creates are non-persistent, update does nothing
 * and delete is not supported. The store keeps the id counter as its only state, so ids are unique
 * only within one instance.
 */
package ch.peldenia.core.services.data.transaction.transient_;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.ccp.EntityBucket;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.collection.NonPersistentList;
import ch.peldenia.core.services.data.collection.NonPersistentSet;
import ch.peldenia.core.services.data.transaction.IEntityStore;

import java.util.Map;

public class TransientStore implements IEntityStore {
    /**
     * Saved entities are written into the map passed to the constructor, so the caller sees each
     * saved entity in that map as soon as save returns.
     */
    private final Map<EntityBucket, IEntity> fTransientObjects;
    /**
     * Ids start at 10^9 (1000000000) and count up by one for each save.
     */
    private int fCurrentId = (int) Math.pow(10, 9);
    
    public TransientStore(Map<EntityBucket, IEntity> transientObjects) {
        fTransientObjects = transientObjects;
    }
    
    /**
     * Name and owner are ignored; each call returns a new empty NonPersistentList.
     */
    @Override
    public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(String name, IPureEntity owner) {
        return new NonPersistentList<T>();
    }
    
    /**
     * Name and owner are ignored; each call returns a new empty NonPersistentSet.
     */
    @Override
    public <T extends IOwnedSetEntry> ICompositeSet<T> createCompsiteSet(String name, IPureEntity owner) {
        return new NonPersistentSet<T>();
    }
    
    
    /**
     * Any call throws UnsupportedOperationException, so nothing is ever removed from the map
     * through this store.
     */
    @Override
    public void delete(Object obj) {
        throw new UnsupportedOperationException("Wird aktuell nicht verwendet. 19.02.2010, xy");
    }
    
    
    /**
     * The id must be set before the bucket is built, because the key reads getId. Post-increment
     * means the first save gets 1000000000 and the next 1000000001. An IEntity that is not an
     * Entity fails the cast with ClassCastException.
     */
    @Override
    public void save(IEntity obj) {
        ((Entity) obj).setId(fCurrentId++);
        // An entry with the same type id and id would be replaced, but fresh ids keep keys
        // distinct within one store.
        fTransientObjects.put(new EntityBucket(obj.getTypeId(), obj.getId()), obj);
    }
    
    
    /**
     * Changes to transient entities live only in the objects themselves, so nothing is written
     * here.
     */
    @Override
    public void update(Object obj) {
        // do nothing
    }
}
