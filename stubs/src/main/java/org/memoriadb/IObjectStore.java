/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. The store as its users call it.
 */
package org.memoriadb;

import java.util.List;

import org.memoriadb.id.IObjectId;

public interface IObjectStore {

	/**
	 * Starts an update: saves and deletes are written to the file only when the outermost update
	 * ends, with the objects' state at that moment. Outside an update each save and delete is
	 * written at once.
	 */
	void beginUpdate();

	/**
	 * Ends an update; the outermost end writes what the update saved and deleted.
	 */
	void endUpdate();

	/**
	 * Writes what is still unwritten and closes the store.
	 */
	void close();

	/**
	 * Saves the object, and every object it refers to that the store does not hold yet.
	 *
	 * @return the object's id, the same for every save of the same object
	 */
	IObjectId save(Object obj);

	/**
	 * Saves the object and every object it reaches, whether the store holds them already or not.
	 *
	 * @return the object's id
	 */
	IObjectId saveAll(Object obj);

	/**
	 * Removes the object from the store; an object the store does not hold is ignored.
	 */
	void delete(Object obj);

	/**
	 * @return the object with the given id, or null if the store holds none
	 */
	Object get(IObjectId id);

	/**
	 * @return every object of the store that is an instance of clazz, in the order of their ids
	 */
	<T> List<T> query(Class<T> clazz);
}
