/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. An object id that is a whole number.
 */
package org.memoriadb.id;

public interface IIntegralId extends IObjectId {

	long getValue();
}
