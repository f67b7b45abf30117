/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Creates the objects the store reads, before their fields are set.
 */
package org.memoriadb.instantiator;

public interface IInstantiator {

	/**
	 * @return a new object of the named class: made by its constructor without arguments where it
	 *         has one, else with no constructor run and every field at its default
	 */
	Object newInstance(String className);
}
