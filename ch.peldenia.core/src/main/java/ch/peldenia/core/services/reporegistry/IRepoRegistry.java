/*
 * Declares a registry that maps each type id to one repository and routes entity lookup, parent
 * resolution and transactional removal, which returns an undo handle, to that repository; the
 * registry can itself be disposed.
 */
package ch.peldenia.core.services.reporegistry;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IRepoRegistry extends IDisposable {

	IEntity getEntity(String typeId, int id);

	IEntity getParent(IEntity child);
	
	<T extends IRepository<?>> T getRepo(String typeId);

	boolean isRegistered(String typeId);

	void register(IRepository<?> repo);

	IUndoHandle remove(IUpdateTransaction transaction, IPureEntity entity);
	
	IUndoHandle remove(IUpdateTransaction transaction, String typeId, int id);
}
