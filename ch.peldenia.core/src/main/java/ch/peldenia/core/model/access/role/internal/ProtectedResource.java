/*
 * Common base for protected resources that keeps the owning entity and a composite set of role
 * references, and routes add, remove, lookup and copy through that set. Subclasses supply the
 * protected-flag handling plus the doCopy and doReomve hooks. E is the concrete subclass type that
 * copy returns.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.access.role.IProtectedResource;
import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.PersistentSet;
import ch.peldenia.core.services.data.collection.UnmodifiableCompositeSet;

import java.util.Collection;

public abstract class ProtectedResource<T extends IEntity, E extends ProtectedResource<T, E>> implements
        IProtectedResource {

    // Fields ///////////////

    private final T fEntity;
    private final ICompositeSet<IRoleRef> fRefs;



    /**
     * Creates a persistent set named after RoleRef and owned by the entity.
     */
    public ProtectedResource(final T entity) {
        this(entity, PersistentSet.<IRoleRef> create(RoleRef.class.getSimpleName(), entity));
    }



    protected ProtectedResource(final T entity, final ICompositeSet<IRoleRef> refs) {
        this.fEntity = entity;
        this.fRefs = refs;
    }



    @Override
    public void add(final IUpdateTransaction trx, final IRoleRef ref) {
        this.fRefs.add(trx, ref);
    }



    /**
     * Copies every ref under result into a new set taken from the transaction, then lets the
     * subclass build the new resource around that set.
     */
    public E copy(final IUpdateTransaction trx, final T result) {
        final ICompositeSet<IRoleRef> destSet = trx.createCompositeSet(RoleRef.class.getSimpleName(), result);
        for (final IRoleRef roleRef : this.fRefs) {
            final IRoleRef copy = roleRef.copy(trx, result);
            destSet.add(trx, copy);
        }

        return doCopy(trx, result, destSet);
    }



    /**
     * The ref gets the entity as its parent but is neither saved nor added here; the caller has to
     * save it and call add.
     */
    @Override
    public IRoleRef createRef(final IRole role) {
        final RoleRef ref = RoleRef.create(this.fEntity);
        ref.setRole(role);
        return ref;
    }



    public int getId() {
        return getEntity().getId();
    }



    /**
     * Linear search by role equality that returns null when no ref names the role.
     */
    @Override
    public IRoleRef getRoleRef(final IRole role) {
        for (final IRoleRef ownedRef : this.fRefs) {
            if (ownedRef.getRole().equals(role)) {
                return ownedRef;
            }
        }
        return null;
    }



    @Override
    public Collection<IRoleRef> getRoleRefs() {
        return new UnmodifiableCompositeSet<IRoleRef>(this.fRefs);
    }



    /**
     * The subclass hook runs after the ref has already left the set.
     */
    @Override
    public void remove(final IUpdateTransaction trx, final IRoleRef ref) {
        this.fRefs.remove(trx, ref);
        doReomve(trx);
    }



    protected abstract E doCopy(final IUpdateTransaction trx, final T result, final ICompositeSet<IRoleRef> destSet);



    protected abstract void doReomve(final IUpdateTransaction trx);



    protected final T getEntity() {
        return this.fEntity;
    }

}
