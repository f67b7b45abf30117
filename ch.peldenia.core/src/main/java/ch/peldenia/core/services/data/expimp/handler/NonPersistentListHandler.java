/*
 * Hands NonPersistentList to memoria's built-in ListHandler; MemoriaStore registers it before
 * opening the store.
 */
package ch.peldenia.core.services.data.expimp.handler;

import ch.peldenia.core.services.data.collection.NonPersistentList;

import org.memoriadb.handler.collection.CollectionHandler;

public class NonPersistentListHandler extends CollectionHandler.ListHandler{
	public NonPersistentListHandler() {
		super(NonPersistentList.class);
	}
}
