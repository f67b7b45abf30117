/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Opens a store.
 */
package org.memoriadb;

import java.io.File;
import java.io.IOException;

public final class Memoria {

	private Memoria() {
	}

	/**
	 * Opens the store kept in the given file, reading every object it holds; a file that does not
	 * exist yet is created as an empty store.
	 *
	 * @throws IOException
	 *             if the file cannot be read or created
	 */
	public static IObjectStore open(CreateConfig config, File file) throws IOException {
		return ObjectStore.open(config.getHandlers(), file);
	}
}
