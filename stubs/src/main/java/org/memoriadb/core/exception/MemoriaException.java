/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. The failure of a store operation.
 */
package org.memoriadb.core.exception;

public class MemoriaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MemoriaException(String message) {
		super(message);
	}

	public MemoriaException(String message, Throwable cause) {
		super(message, cause);
	}
}
