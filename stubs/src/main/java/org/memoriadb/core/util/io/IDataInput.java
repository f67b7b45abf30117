/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. The input a handler reads an object from: what its serialize wrote.
 */
package org.memoriadb.core.util.io;

import java.io.DataInput;

public interface IDataInput extends DataInput {
}
