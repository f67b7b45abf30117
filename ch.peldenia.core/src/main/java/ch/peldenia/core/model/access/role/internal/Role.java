/*
 * Role entity created through create(), which runs init on a fresh instance. Its label is its name
 * and its type id is IRole.TYPE_ID.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class Role extends DomainEntity implements IRole {

    public static Role create() {
        final Role retval = new Role();
        retval.init();
        return retval;
    }



    @Override
    public IEntity copy(final IUpdateTransaction trx, final IEntity parent) {
        throw new UnsupportedOperationException("TODO");
    }



    @Override
    public String getLabel() {
        return getName();
    }



    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

}
