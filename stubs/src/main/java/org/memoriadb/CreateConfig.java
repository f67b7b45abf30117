/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. The settings a store is opened with: the handlers that write and read the objects of
 * particular classes in their own way.
 */
package org.memoriadb;

import java.util.ArrayList;
import java.util.List;

import org.memoriadb.handler.IHandler;

public final class CreateConfig {

	private final List<IHandler> fHandlers = new ArrayList<IHandler>();

	/**
	 * The handler writes and reads the objects of the class it names (IHandler.getClassName()).
	 */
	public void addCustomHandler(IHandler handler) {
		fHandlers.add(handler);
	}

	List<IHandler> getHandlers() {
		return fHandlers;
	}
}
