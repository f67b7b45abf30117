/*
 * Protected resource backed by a page with an id, adding queries for roles and protection that
 * take settings inherited from parent pages into account.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.access.role.IProtectedResource;
import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Collection;

public interface IProtectedPage extends IProtectedResource {

    @Override
    void changeProtected(final IUpdateTransaction trx, final boolean value);

    public int getId();

    Collection<IRoleRef> getRoleRefsConsideringInheritance();

    @Override
    boolean isProtected();

    boolean isProtectedConsideringInheritance();

}
