/*
 * Link from a protected resource to one role, kept as an entry of an owned set and copyable under
 * a new parent within a transaction.
 */
package ch.peldenia.core.model.access.role;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;

public interface IRoleRef extends IEntity, IOwnedSetEntry {

    public static final String TYPE_ID = "roleRef";

    IRoleRef copy(IUpdateTransaction trx, IEntity parent);

    public IProtectedResource getResoruce();

    public IRole getRole();

    public int getRoleId();

}
