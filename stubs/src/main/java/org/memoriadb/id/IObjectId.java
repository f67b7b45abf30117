/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. The id of a stored object.
 */
package org.memoriadb.id;

public interface IObjectId {
}
