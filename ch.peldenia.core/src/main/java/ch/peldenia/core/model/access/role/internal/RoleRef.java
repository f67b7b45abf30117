/*
 * Persistent entity linking a parent resource to one role, plus a contained flag. The role is held
 * through a PersistentRef, so it can be set either as an object or as an id.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.access.role.IProtectedResource;
import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.PersistentRef;

public class RoleRef extends Entity implements IRoleRef {

    // Fields ///////////////

    private boolean fContained;
    private final PersistentRef<IRole> fRole = new PersistentRef<IRole>("role");



    /**
     * init sets the parent after the base initialisation; getResoruce later casts that parent to
     * IProtectedResource.
     */
    public static RoleRef create(final IEntity parent) {
        final RoleRef retval = new RoleRef();
        retval.init(parent);
        return retval;
    }



    /**
     * Returns early when the flag already has the value, so no update is queued for a change that
     * changes nothing.
     */
    @Override
    public void changeContained(final IUpdateTransaction trx, final boolean value) {
        if (isContained() == value) {
            return;
        }

        setContained(value);
        trx.update(this);
    }



    /**
     * The copy keeps the contained flag and the role, takes the new parent and is saved in the
     * transaction before it is returned.
     */
    @Override
    public IRoleRef copy(final IUpdateTransaction trx, final IEntity parent) {
        final RoleRef newRef = RoleRef.create(parent);
        newRef.setContained(isContained());
        newRef.setRole(getRole());

        trx.save(newRef);
        return newRef;
    }



    @Override
    public IProtectedResource getResoruce() {
        return (IProtectedResource) getParent();
    }



    @Override
    public IRole getRole() {
        return this.fRole.get();
    }



    @Override
    public int getRoleId() {
        return this.fRole.getObjectId();
    }



    @Override
    public String getTypeId() {
        return TYPE_ID;
    }



    @Override
    public boolean isContained() {
        return this.fContained;
    }



    public void setRole(final IRole role) {
        this.fRole.set(role);
    }



    public void setRoleId(final int roleId) {
        this.fRole.setObjectId(roleId);
    }



    private void init(final IEntity entity) {
        super.init();
        setParent(entity);
    }



    private void setContained(final boolean contained) {
        this.fContained = contained;
    }

}
