/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. A reference that is set once every object of the file is created.
 */
package org.memoriadb.handler;

import org.memoriadb.core.file.read.IReaderContext;

public interface IBindable {

	void bind(IReaderContext context) throws Exception;
}
