/*
 * Keeps one in-memory instance per stored entity and supplies Hibernate load and save listeners
 * that route through it, so sessions are handed those same instances. fCache maps a Bucket of
 * concrete class name and id to a strong reference. fTypeInfo maps every class name in a cached
 * entity's hierarchy, Object excluded, to the concrete class names seen under it, so a lookup by a
 * supertype probes each known subclass bucket. Loads consult the cache first; otherwise they
 * delegate to Hibernate's default listener and cache the result. Saves delegate first and then
 * cache the entity.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.event.EventSource;
import org.hibernate.event.LoadEvent;
import org.hibernate.event.LoadEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;
import org.hibernate.event.def.DefaultLoadEventListener;
import org.hibernate.event.def.DefaultSaveEventListener;
import org.hibernate.event.def.DefaultSaveOrUpdateEventListener;

public class CacheListener {
	/**
	 * Holds a strong reference, so cached entities are never garbage collected. They leave the
	 * cache only through remove, evict or clear.
	 */
	private static class HardReference<T> {
		private final T fT;

		public HardReference(T t) {
			fT = t;
		}

		public T get() {
			return fT;
		}
	}

	private final DefaultLoadEventListener fLoadListener;
	private final DefaultSaveOrUpdateEventListener fSaveOrUpdateListener;
	private final DefaultSaveEventListener fSaveListener;
	/**
	 * Keyed by exact class name and id, so contains and checkIsContained find an entity only under
	 * its concrete class.
	 */
	private final Map<Bucket, HardReference<IPureEntity>> fCache;
	/**
	 * Example: after caching a B where B extends A, "A" and "B" each map to a set holding "B".
	 * Only clear drops type info.
	 */
	private final Map<String, Set<String>> fTypeInfo;
	public CacheListener() {
		fLoadListener = new DefaultLoadEventListener();
		fSaveOrUpdateListener = new DefaultSaveOrUpdateEventListener();
		fSaveListener = new DefaultSaveEventListener();
		fCache = new HashMap<Bucket, HardReference<IPureEntity>>();
		fTypeInfo = new HashMap<String, Set<String>>();
	}

	/**
	 * Precondition: every entity in the session's persistence context is cached, and as the very
	 * same object. The first mismatch fails an assertion.
	 */
	public void assertCache(Session session) {
		EventSource eventSource = (EventSource)session;
		Iterator<?> iterator = eventSource.getPersistenceContext().getEntitiesByKey().values().iterator();
		while(iterator.hasNext()) {
			IPureEntity sessionEntity = (IPureEntity)iterator.next();
			IPureEntity cacheEntity = get(sessionEntity.getClass().getName(), sessionEntity.getId());
			Assert.assertStateNotNull(cacheEntity,"no entity in cache: "+sessionEntity);
			Assert.assertState(cacheEntity == sessionEntity, "Identity per proccess not given: " + sessionEntity + " object incache: " + cacheEntity);
		}
	}

	/**
	 * Unlike get, this looks up the exact class name only, and it fails unless the cached object
	 * is this same instance.
	 */
	public void checkIsContained(IEntity entity) {
		HardReference<IPureEntity> cacheEntry = fCache.get(new Bucket(entity.getClass().getName(), entity.getId()));
		Assert.notNull(cacheEntry);
		Assert.notNull(cacheEntry.get());
		Assert.assertState(cacheEntry.get() == (entity), "different object for identifier: "  + entity);
	}

	public void clear() {
		fCache.clear();
		fTypeInfo.clear();
	}

	public boolean contains(IEntity entity) {
		return contains(entity.getClass().getName(),entity.getId());
	}

	/**
	 * A supertype name gives false even when a subclass instance is cached.
	 */
	public boolean contains(String klass, int id) {
		return fCache.containsKey(new Bucket(klass,id));
	}

	/**
	 * Resolves through type info, so klass may be a supertype of the cached class. Returns null
	 * when the type was never cached or no known subclass holds this id.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> klass, int objectId) {
		HardReference<IPureEntity> cacheEntry = getCacheEntry(klass.getName(), objectId);
		if(cacheEntry == null) return null;
		return (T)cacheEntry.get();
	}

	/**
	 * Returns the live map, not a copy, so changes made through it change the cache.
	 */
	public Map<Bucket, HardReference<IPureEntity>> getList() {
		return fCache;
	}

	/**
	 * Each call makes a new adapter, and loads go to onLoad, which can answer from the cache
	 * without a database read.
	 */
	public LoadEventListener getLoadEventListener() {
		return new LoadEventListener(){

			@Override
			public void onLoad(LoadEvent event, LoadType loadType)
					throws HibernateException {
				CacheListener.this.onLoad(event, loadType);
			}

		};
	}

	/**
	 * Wraps Hibernate's default save, while getSaveOrUpdateEventListener wraps the default
	 * save-or-update. Both cache the entity after the default work.
	 */
	public SaveOrUpdateEventListener getSaveEventListener() {
		return new SaveOrUpdateEventListener() {

			@Override
			public void onSaveOrUpdate(SaveOrUpdateEvent event)
					throws HibernateException {
				CacheListener.this.onSave(fSaveListener, event);
			}
		};
	}

	public SaveOrUpdateEventListener getSaveOrUpdateEventListener() {
		return new SaveOrUpdateEventListener() {

			@Override
			public void onSaveOrUpdate(SaveOrUpdateEvent event)
					throws HibernateException {
				CacheListener.this.onSave(fSaveOrUpdateListener, event);
			}
		};
	}


	/**
	 * True only if an entity of exact class type2 has been cached and type1 is type2 or one of its
	 * superclasses below Object. Example: with a B extends A cached, maps(A, B) is true and
	 * maps(B, A) is false.
	 */
	public boolean maps(Class<?> type1, Class<?> type2) {
		Set<String> types = fTypeInfo.get(type1.getName());
		if(types == null) return false;
		return types.contains(type2.getName());
	}
	/**
	 * Removes every entity of the session's persistence context from the cache.
	 */
	public void evict(Session session) {
		// Only cache entries go. Type info stays, so later lookups still probe these types.
		for (Object each : ((EventSource)session).getPersistenceContext().getEntitiesByKey().values()) {
			fCache.remove(new Bucket((IPureEntity)each));
		}
	}

	public void remove(IPureEntity entity) {
		// The entity must be cached; removing one that is not fails the assertion.
		Assert.assertStateNotNull(fCache.remove(new Bucket(entity)));
	}

	/**
	 * Collects the query's iterate() results into a new list, in the order they are returned.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> syncList(Query query){
		ArrayList<T> result = new ArrayList<T>();
		Iterator iter = query.iterate();
		while(iter.hasNext()) {
			T t = (T)iter.next();
			result.add(t);
		}
		return result;
	}

	/**
	 * Unlike the public get, a miss here fails an assertion instead of returning null.
	 */
	private IPureEntity get(String entityName, Integer id) {
		HardReference<IPureEntity> cacheEntry = getCacheEntry(entityName,id);
		Assert.notNull(cacheEntry,"not in cache: " + entityName +" "+id);
		return cacheEntry.get();
	}

	/**
	 * Probes one bucket per concrete type name and returns the first hit in set iteration order.
	 */
	private HardReference<IPureEntity> getCacheEntry(Set<String> typeSet, int id) {
		for (String type : typeSet) {
			Bucket bucket = new Bucket(type,id);
			HardReference<IPureEntity> ref = fCache.get(bucket);
			if(ref != null) return ref;
		}
		return null;
	}

	private HardReference<IPureEntity> getCacheEntry(String entityName, int id) {
		Set<String> typeSet = fTypeInfo.get(entityName);
		if(typeSet == null) return null;
		return getCacheEntry(typeSet,id);
	}

	/**
	 * Creates and registers an empty set on first use, so callers can always add to the result.
	 */
	private Set<String> getConcreteTypeSet(String name) {
		Set<String> result = fTypeInfo.get(name);
		if(result == null) {
			result = new HashSet<String>();
			fTypeInfo.put(name, result);
		}
		return result;
	}

	/**
	 * A null result (no such row) is left uncached. A null typeInfo makes putInCache record the
	 * type hierarchy.
	 */
	private void loadAndCache(Set<String> typeInfo, LoadEvent event, LoadEventListener.LoadType type) {
		fLoadListener.onLoad(event, type);
		if(event.getResult() == null) return;
		IPureEntity result = (IPureEntity)event.getResult();
		putInCache(typeInfo, result);
	}

	/**
	 * For a type never seen, nothing can be cached, so the entity is loaded and its type recorded.
	 * Otherwise a cached instance becomes the event result and the load is skipped. Entity ids
	 * must be Integer.
	 */
	private void onLoad(LoadEvent event, LoadEventListener.LoadType type) throws HibernateException {
		Set<String> typeInfo = fTypeInfo.get(event.getEntityClassName());
		if(typeInfo==null) {
			loadAndCache(null, event, type);
			return;
		}
		HardReference<IPureEntity> refEntity = getCacheEntry(typeInfo, (Integer)event.getEntityId());
		IPureEntity cachedEntity = null;
		if(refEntity != null) cachedEntity = refEntity.get();
		if(cachedEntity != null) {
			event.setResult(cachedEntity);
			return;
		}
		loadAndCache(typeInfo, event, type);
	}


	/**
	 * When the concrete class has no type info yet, the lookup below yields null and putInCache
	 * records the hierarchy.
	 */
	private void onSave(SaveOrUpdateEventListener defaultImpl, SaveOrUpdateEvent event) throws HibernateException {
		defaultImpl.onSaveOrUpdate(event);
		IPureEntity object = (IPureEntity)event.getEntity();
		putInCache(fTypeInfo.get(object.getClass().getName()), object);
	}

	/**
	 * Replaces any entry with the same class and id. Type info is refreshed only when the concrete
	 * name is missing from the given set.
	 */
	private void putInCache(Set<String> typeInfo, IPureEntity result) {
		Bucket bucket = new Bucket(result.getClass().getName(),result.getId());
		fCache.put(bucket, new HardReference<IPureEntity>(result));
		if(typeInfo == null || !typeInfo.contains(result.getClass().getName())){
			updateTypeInfo(result);
		}
	}

	private void updateTypeInfo(Object entity) {
		// Walks from the concrete class up through its superclasses, stopping before Object, and
		// adds the concrete name to each one's set. Interfaces are not recorded.
		for (Class<?> mostDerivedType = entity.getClass(), klass = mostDerivedType; klass != Object.class;klass = klass.getSuperclass()) {
			Set<String> superTypes = getConcreteTypeSet(klass.getName());
			superTypes.add(mostDerivedType.getName());
		}
	}
}
