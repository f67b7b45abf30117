/*
 * Stored patch entity that also lives in an owned list; it can be visited, copied under a new
 * parent within a transaction, and turned into an editable handle.
 */
package ch.peldenia.core.model.patch;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;

public interface IAbstractPatch extends IEntity, IOwnedListEntry {

	public abstract void accept(IPatchVisitor renderOnlyPatchVisitor);

	public abstract IAbstractPatch copy(IUpdateTransaction trx, IEntity parent);

	public abstract IAbstractPatchHandle getHandle();

	public abstract boolean isEnabled();

}
