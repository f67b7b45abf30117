/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Writes and reads the objects of one class in its own way, in place of the store's writing of
 * their fields.
 */
package org.memoriadb.handler;

import java.io.DataOutput;

import org.memoriadb.core.IObjectTraversal;
import org.memoriadb.core.file.IWriterContext;
import org.memoriadb.core.file.read.IReaderContext;
import org.memoriadb.core.util.io.IDataInput;
import org.memoriadb.id.IObjectId;
import org.memoriadb.instantiator.IInstantiator;

public interface IHandler {

	/**
	 * @return the name of the class whose objects this handler writes and reads
	 */
	String getClassName();

	/**
	 * Called before an object of the class is read; throws if it cannot be created.
	 */
	void checkCanInstantiateObject(String className, IInstantiator instantiator);

	/**
	 * Reads an object that serialize wrote. References to other objects are set through the
	 * context's bindings.
	 *
	 * @param typeId
	 *            the id under which the file names the object's class
	 */
	Object deserialize(IDataInput input, IReaderContext context, IObjectId typeId) throws Exception;

	/**
	 * Writes the object; the objects it refers to are written by their ids.
	 */
	void serialize(Object obj, DataOutput output, IWriterContext context) throws Exception;

	/**
	 * Hands every object the given one refers to to the traversal, so that the store can save them
	 * as well.
	 */
	void traverseChildren(Object obj, IObjectTraversal traversal);
}
