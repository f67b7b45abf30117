/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. What a handler may ask of the store while it reads an object. References are bound after
 * every object of the file is created: first the bindings of generation one (fields), then those of
 * generation two (which may rely on the fields, such as adding to hashed collections).
 */
package org.memoriadb.core.file.read;

import org.memoriadb.handler.IBindable;
import org.memoriadb.id.IObjectId;

public interface IReaderContext {

	/**
	 * @return the object with the given id; null for null, and for the id of an object deleted
	 *         from the store after the reference to it was written
	 */
	Object getExistingObject(IObjectId id);

	void addGenOneBinding(IBindable bindable);

	void addGenTwoBinding(IBindable bindable);
}
