/*
 * Hands NonPersistentSet to memoria's built-in SetHandler; MemoriaStore registers it before
 * opening the store.
 */
package ch.peldenia.core.services.data.expimp.handler;

import ch.peldenia.core.services.data.collection.NonPersistentSet;

import org.memoriadb.handler.collection.CollectionHandler;

public class NonPersistentSetHandler extends CollectionHandler.SetHandler{
	public NonPersistentSetHandler() {
		super(NonPersistentSet.class);
	}
}
