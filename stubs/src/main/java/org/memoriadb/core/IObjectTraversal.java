/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Receives the objects that an object refers to, when the store looks for what to save with it.
 */
package org.memoriadb.core;

public interface IObjectTraversal {

	/**
	 * @param obj
	 *            an object referred to; null is ignored
	 */
	void handle(Object obj);
}
