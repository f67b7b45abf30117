/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. What a handler may ask of the store while it writes an object.
 */
package org.memoriadb.core.file;

import org.memoriadb.id.IObjectId;

public interface IWriterContext {

	/**
	 * @return the id of an object the store holds, null for null
	 * @throws org.memoriadb.core.exception.MemoriaException
	 *             if the store does not hold the object
	 */
	IObjectId getExistingtId(Object obj);
}
