/*
 * Runs database reads and updates over Hibernate, with a CacheListener keeping one instance per
 * entity across sessions. openDb creates an H2-backed Database and a fresh CacheListener handed to
 * the class collector. execute holds one session and transaction in fields for an update's whole
 * run. While fSession is set, get and select reuse that session; otherwise each read opens a short
 * session and closes it. Owned list and set entries are loaded once per class name and kept,
 * grouped by parent, until closeDb.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.core.application.ApplicationEnvironmentSettings;
import ch.peldenia.core.application.EmergencyExitException;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.data.transaction.ITransactionBuilder;
import ch.peldenia.core.services.data.transaction.TransactionBuilder;
import ch.peldenia.core.services.data.transaction.db.DataServiceEntityProvider;
import ch.peldenia.core.services.data.transaction.db.DataServiceInsertionExecutor;
import ch.peldenia.core.services.data.transaction.db.DataServiceStore;
import ch.peldenia.core.services.data.transaction.db.NotificationHandler;
import ch.peldenia.core.services.data.transaction.transient_.NullNoficiationHandler;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public final class DataService implements IDataService {

	private IDatabase fDataBase;
	private Session fSession;
	private Transaction fTransaction;
	/**
	 * Thread that started the running update. A nested execute from any other thread fails the
	 * assertion.
	 */
	private Thread fCurrentThread;
	private IUpdateTransaction fUpdateTransaction;
	private CacheListener fCache;
	/**
	 * For each entry class name, a map from parent Bucket to that parent's entries.
	 */
	private final Map<String, Map<Bucket, ? extends Collection<? super Object>>> fPersistentCollectionCache = new HashMap<String, Map<Bucket, ? extends Collection<? super Object>>>();

	@Override
	public void closeDb() {
		Assert.log("Closing Database");
		fCache.clear();
		fCache = null;
		if (fDataBase!=null) {
			fDataBase.dispose();
		}
		fDataBase=null;
		fPersistentCollectionCache.clear();
		Assert.log("Database closed");
	}

	@Override
	public <T extends IUpdate> T execute(T update) {
		ITransactionBuilder builder = TransactionBuilder.create();
		builder
			.withInsertionExecutor(new DataServiceInsertionExecutor())
			.withNotificationHandler(new NotificationHandler())
			.withProvider(DataServiceEntityProvider.createWithDefaultRegistry());
		return execute(update, builder);
	}

	@Override
	public <T extends IUpdate> T execute(T update, ITransactionBuilder builder) {
		// Inside an update, the nested update runs in the open transaction with no commit of its
		// own, so the outer commit or rollback covers it.
		if(isInUpdateState()) {
			Assert.assertState(fCurrentThread == Thread.currentThread(), "Nested transaction from different thread started! " + Thread.currentThread().getName() +" expected: " + fCurrentThread.getName());
			update.run(fUpdateTransaction);
			return update;
		}
		fCurrentThread = Thread.currentThread();
		try {
			fSession = getSession();
			fTransaction = fSession.beginTransaction();
			fUpdateTransaction = createTransaction(builder);
			update.run(fUpdateTransaction);
			// Checking before commit means a mismatch throws inside the try, and the transaction
			// rolls back.
			fCache.assertCache(fSession);
			fTransaction.commit();
			// The session closes before dispatching, so code reacting to the changes reads through
			// fresh sessions or starts a new top-level execute. The call in finally then only
			// clears fields again.
			disposeSession();
			builder.getNotificationHandler().dispatchChanges();
		} catch (Exception e) {
			if (fTransaction!=null) {
				fTransaction.rollback();
				// What this transaction saved, loaded or changed leaves the cache, so later reads
				// get the stored state.
				fCache.evict(fSession);
			}
			// Any failure, also in opening the session or the transaction, rolls back what was
			// begun and is rethrown wrapped in EmergencyExitException.
			throw new EmergencyExitException(e);
		} finally {
			disposeSession();
		}
		return update;
	}

	@Override
	public <T extends IUpdate> T executeSilent(T update) {
		ITransactionBuilder builder = TransactionBuilder.create();
		builder
			.withInsertionExecutor(new DataServiceInsertionExecutor())
			.withNotificationHandler(NullNoficiationHandler.sInstance)
			.withProvider(DataServiceEntityProvider.createWithDefaultRegistry());
		return execute(update, builder);
	}

	@Override
	public <T> T get(Class<T> klass, int objectId) {
		// Id 0 means no object and returns null without any lookup.
		if(objectId == 0) return null;
		// The cache answers first. The database is asked only on a miss, through the update
		// session if one is open.
		T result = fCache.get(klass, objectId);
		if(result != null) return result;
		if(isInUpdateState()) {
			@SuppressWarnings("unchecked")
			T t = (T)fSession.get(klass, objectId);
			return t;
		} else {
			Session session = getSession();
			try {
				return (T)session.get(klass, objectId);
			} finally {
				session.close();
			}
		}
	}

	@Override
	public String[] getAllEntityNames() {
		return fDataBase.getAllEntityNames();
	}

	@Override
	public boolean isOpen() {
		if(fDataBase != null && fDataBase.isOpen()) return true;
		return false;
	}

	/**
	 * The first call for a className runs one query for all contained entries ordered by parentRef
	 * then index, groups them by parent and caches the map. The recursive call then answers from
	 * it. Entries are appended in query order, so each list keeps index order. A parent with no
	 * entries gets a new empty list that is not stored. Lookup uses parent.getTypeId() and
	 * getId(), which must match the getParentTypeId() and getParentRef() used for grouping.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> loadPersistentList(String className, IPureEntity parent) {
		Map<Bucket, ? extends Collection<?>>result = fPersistentCollectionCache.get(className);
		if( result != null) return (List) getCollection(result.get(new Bucket(parent.getTypeId(), parent.getId())), ArrayList.class);
		String hql = "from " + className + " "
				+ "where" + " contained=true "
				+ "order by parentRef, index";
		fPersistentCollectionCache.put(className, createElementMap(select(hql),ArrayList.class));
		return loadPersistentList(className, parent);
	}

	/**
	 * Works like loadPersistentList without index ordering, returning HashSets.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> Set<T> loadPersistentSet(String className, IPureEntity parent) {
		Map<Bucket, ? extends Collection<?>>result = fPersistentCollectionCache.get(className);
		if( result != null) return (Set) getCollection(result.get(new Bucket(parent.getTypeId(), parent.getId())), HashSet.class);
		String hql = "from " + className + " "
				+ "where" + " contained=true "
				+ "order by parentRef";
		fPersistentCollectionCache.put(className, createElementMap(select(hql),HashSet.class));
		return loadPersistentSet(className, parent);
	}

	@Override
	public void openDb(Database.SchemaAction schemaAction, String path) {
		// Precondition: no database is open.
		Assert.assertStateNull(fDataBase, "database already open: ");
		fDataBase = new Database(new H2Config(path));
		fCache = new CacheListener();
		fDataBase.blockingOpen(schemaAction, new PeldeniaClassCollector(fCache));
	}

	@Override
	public void openDb(String path) {
		openDb(getSchemaAction(), path);
	}

	@Override
	public <T> List<T> select(ISelectSpecification specification) {
		if(isInUpdateState()) {
			return executeQuery(specification, fSession);
		} else {
			Session session = getSession();
			try {
				return executeQuery(specification, session);
			} finally {
				session.close();
			}
		}
	}

	/**
	 * Results pass through CacheListener.syncList. Outside an update, the session is closed once
	 * the list is built.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> select(String hql) {
		if(isInUpdateState()) {
			Query query = fSession.createQuery(hql);
			return fCache.syncList(query);
		} else {
			Session session = getSession();
			try {
				Query query = session.createQuery(hql);
				return fCache.syncList(query);
			} finally {
				session.close();
			}
		}
	}

	/**
	 * Needs a public no-argument constructor. Any reflection failure is rethrown as
	 * RuntimeException.
	 */
	private <T extends Collection<?>> T createCollection(Class<T> klass) {
		try {
			return klass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every element must be an IOwnedSetEntry. Example: entries of one parent type with parentRef
	 * 3, 3, 5 give two buckets, holding two entries and one.
	 */
	private <T extends Collection<? super Object>> Map<Bucket, Collection<? super Object>> createElementMap(Collection<Object> elements, Class<T> klass) {
		Map<Bucket, Collection<? super Object>> result = new HashMap<Bucket, Collection<? super Object>>();
		for (Object obj : elements) {
			IOwnedSetEntry entry = (IOwnedSetEntry) obj;
			Collection<? super Object> collection = getCollection(result, entry.getParentTypeId(), entry.getParentRef(), klass);
			collection.add(obj);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private IUpdateTransaction createTransaction(ITransactionBuilder builder) {
		return builder.withStore(new DataServiceStore(fSession)).build();
	}

	/**
	 * Clearing fSession here is what ends the update state.
	 */
	private void disposeSession() {
		if (isInUpdateState()) {
			fSession.close();
		}
		fSession = null;
		fTransaction = null;
		fCurrentThread = null;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> executeQuery(ISelectSpecification specification, Session session) {
		Query query = session.createQuery(specification.getAsHQL());
		// Runs after createQuery and before syncList executes the query.
		specification.postQuerybuild(query);
		return fCache.syncList(query);
	}

	@SuppressWarnings("unchecked")
	private <T extends Collection<? super Object>> Collection getCollection(Collection collection, Class<T> klass) {
		if(collection != null) return collection;
		return createCollection(klass);
	}

	private <T extends Collection<? super Object>> Collection<? super Object> getCollection(
			Map<Bucket, Collection<? super Object>> map, String parentType,
			int parentId, Class<T> klass) {
			Collection<? super Object> result = map.get(new Bucket(parentType, parentId));
			if(result == null) {
				result = createCollection(klass);
				map.put(new Bucket(parentType,parentId), result);
			}
			return result;
	}

	/**
	 * DB_RECREATE wins when both flags are set. With neither set, the action is none.
	 */
	private Database.SchemaAction getSchemaAction() {
		if (ApplicationEnvironmentSettings.DB_RECREATE) {
			return Database.SchemaAction.recreate;
		} else if (ApplicationEnvironmentSettings.DB_UPDATE_SCHEMA) {
			return Database.SchemaAction.update;
		}
		return Database.SchemaAction.none;
	}

	private Session getSession() {
		return fDataBase.createSession();
	}

	private boolean isInUpdateState() {
		if(fSession != null) return true;
		return false;
	}

}
