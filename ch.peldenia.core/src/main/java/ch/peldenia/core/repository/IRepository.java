/*
 * Declares typed entity access: lookup by id, save, and removal that returns an undo handle, plus
 * a type id and a cleanup hook.
 */
package ch.peldenia.core.repository;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.model.dispose.IDisposable;

/*
 * A repository to access entities of a special type.
 */
public interface IRepository<T extends IEntity> extends IDisposable {
	T get(int modelId);
	
	/**
	 * Both remove variants return a handle that can reverse the removal inside a later
	 * transaction.
	 */
	IUndoHandle remove(IUpdateTransaction trans, int id);
	IUndoHandle remove(IUpdateTransaction trans, T t);
		
	void save(IUpdateTransaction trans, T t);
	
	String getTypeId();
	
	void cleanUp();
}
