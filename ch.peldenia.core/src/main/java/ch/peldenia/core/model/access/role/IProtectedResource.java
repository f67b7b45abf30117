/*
 * Contract for something whose access can be limited to roles: a protected flag and a set of role
 * references, both changed inside an update transaction.
 */
package ch.peldenia.core.model.access.role;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Collection;

public interface IProtectedResource {

    void add(final IUpdateTransaction trx, final IRoleRef ref);

    void changeProtected(IUpdateTransaction trx, boolean value);

    IRoleRef createRef(IRole role);

    IRoleRef getRoleRef(IRole role);

    Collection<IRoleRef> getRoleRefs();

    boolean isProtected();

    void remove(IUpdateTransaction trx, IRoleRef ref);

}
