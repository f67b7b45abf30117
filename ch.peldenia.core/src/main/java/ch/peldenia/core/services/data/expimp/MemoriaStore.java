/*
 * Wraps a single memoria object store, opened from a file, and serves it to the export and import
 * code as both entity store and entity provider. The constructor opens the store with custom
 * handlers for the persistent and non-persistent collection types, and every later call delegates
 * to that one store until close releases it. Ids the store hands back are read as integral values
 * and narrowed to int, and lookups rebuild a LongId from that int, so ids travel through this
 * class as plain ints.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.collection.NonPersistentList;
import ch.peldenia.core.services.data.collection.NonPersistentSet;
import ch.peldenia.core.services.data.expimp.handler.NonPersistentListHandler;
import ch.peldenia.core.services.data.expimp.handler.NonPersistentSetHandler;
import ch.peldenia.core.services.data.expimp.handler.PersistentHandler;
import ch.peldenia.core.services.data.transaction.IEntityProvider;
import ch.peldenia.core.services.data.transaction.IEntityStore;
import ch.peldenia.util.assertion.PeldeniaUIException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.memoriadb.CreateConfig;
import org.memoriadb.IObjectStore;
import org.memoriadb.Memoria;
import org.memoriadb.core.exception.MemoriaException;
import org.memoriadb.id.IIntegralId;
import org.memoriadb.id.IObjectId;
import org.memoriadb.id.loong.LongId;

public class MemoriaStore implements IEntityStore, IEntityProvider{


	private final IObjectStore fObjectStore;

	/**
	 * The database opens at once, so a bad path makes the constructor throw PeldeniaUIException.
	 */
	public MemoriaStore(File memoriaDbPath) {
		fObjectStore = openMemoria(memoriaDbPath);
	}

	public void beginUpdate(){
		fObjectStore.beginUpdate();
	}

	public void close(){
		fObjectStore.close();
	}

	@Override
	public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(String typeId, IPureEntity owner) {
		// The empty list is saved at once, so it already has a store id when the caller starts
		// filling it.
		NonPersistentList<T> nonPersistentList = new NonPersistentList<>();
		fObjectStore.save(nonPersistentList);
		return nonPersistentList;
	}

	@Override
	public <T extends IOwnedSetEntry> ICompositeSet<T> createCompsiteSet(String typeId, IPureEntity owner) {
		// Same as the list case: the set is registered in the store before it is returned.
		NonPersistentSet<T> nonPersistentSet = new NonPersistentSet<>();
		fObjectStore.save(nonPersistentSet);
		return nonPersistentSet;
	}

	@Override
	public void delete(Object obj) {
		fObjectStore.delete(obj);
	}

	public void endUpdate(){
		fObjectStore.endUpdate();
	}

	@Override
	public IEntity getEntity(String entityTypeId, int entityId) {
		// The int id is widened into a LongId. For example, id 5 looks up LongId(5). A stored
		// object that is not an IEntity raises ClassCastException here.
		return (IEntity) fObjectStore.get(new LongId(entityId));
	}

	public <T> T getObject(Class<T> clazz){
		// Only the first element of the query result is returned, and null when the store holds no
		// object of that class.
		List<T> queryResult = fObjectStore.query(clazz);
		if (queryResult.isEmpty()) {
			return null;
		}
		return queryResult.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> T getObject(int objectId){
		return (T) fObjectStore.get(new LongId(objectId));
	}

	@Override
	public void save(IEntity obj) {
		// The returned id must be an IIntegralId and obj must be an Entity, or the casts throw.
		// For example, an id value of 42 becomes int 42, and getEntity or getObject(42) later
		// finds it again through LongId(42).
		IObjectId save = fObjectStore.saveAll(obj);
		int id = (int) ((IIntegralId) save).getValue();
		((Entity) obj).setId(id);
	}

	/**
	 * Used for records that are not entities, such as ResourceExportInformation. The caller gets
	 * the new object's id as an int.
	 */
	public int saveAdditionalObject(Object object) {
		IObjectId save = fObjectStore.save(object);
		return (int) (((IIntegralId) save).getValue());
	}

	@Override
	public void update(Object obj) {
		// An update is a plain save of the same object again.
		fObjectStore.save(obj);
	}

	private IObjectStore openMemoria(File memoriaDbPath) {
		CreateConfig config = new CreateConfig();
		// The handlers must be registered before Memoria.open, because the config is handed over
		// when the store is opened.
		config.addCustomHandler(new PersistentHandler.PersistentListHandler());
		config.addCustomHandler(new PersistentHandler.PersistentSetHandler());
		config.addCustomHandler(new NonPersistentListHandler());
		config.addCustomHandler(new NonPersistentSetHandler());
		// Both failure types are wrapped the same way, with the Messages.d253 prefix followed by
		// the cause's localized message.
		try {
			return Memoria.open(config, memoriaDbPath);
		}catch (IOException e) {
			throw new PeldeniaUIException(Messages.d253 + e.getLocalizedMessage(), e);
		} catch (MemoriaException e) {
			throw new PeldeniaUIException(Messages.d253 + e.getLocalizedMessage(), e);
		}
	}
}
