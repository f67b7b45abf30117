/*
 * Adds a checkbox list property to a dialog that lists every live role and checks those the
 * resource already references. Each role is wrapped in a RoleEntryModel that holds its current ref
 * or null, so an entry is selected exactly when it has a ref. The base handler calls back to
 * create refs for newly checked roles, remove refs for unchecked ones and resurrect removed refs
 * from their undo handles, which keeps the resource's set and the role-ref repository in step.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.access.role.IProtectedResource;
import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.AbstractUndoRedoEntityListValueHandler;
import ch.peldenia.core.repository.access.IRoleRefRepo;
import ch.peldenia.core.repository.access.IRoleRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.properties.def.handler.IListValueHandler;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProtectedResourceProperties {

    // Inner Types //////////

    private static final class ValueHandler extends AbstractUndoRedoEntityListValueHandler {

        private final IProtectedResource fProtectedResource;
        private final IRoleRefRepo fRoleRefRepo;
        private final Collection<RoleEntryModel> fEntries;



        /**
         * Entries are built once, from the roles alive when this handler is constructed, so roles
         * created later do not show up in it.
         */
        public ValueHandler(final IProtectedResource protectedResource) {
            this.fProtectedResource = protectedResource;
            this.fRoleRefRepo = (IRoleRefRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
                    IRoleRef.TYPE_ID);
            this.fEntries = createEntries();
        }



        @Override
        public String convertToString(final Object value) {
            final RoleEntryModel entryModel = (RoleEntryModel) value;
            return entryModel.getName();
        }



        @Override
        public Collection<?> getElements() {
            return this.fEntries;
        }



        /**
         * Three roles with a ref only on the second yield a one-element list holding that second
         * entry.
         */
        @Override
        public Collection<?> getSelectedElements() {
            final List<RoleEntryModel> result = new ArrayList<RoleEntryModel>();
            for (final RoleEntryModel model : this.fEntries) {
                if (model.hasRef()) {
                    result.add(model);
                }
            }
            return result;
        }



        @Override
        protected void createNewEntities(final IUpdateTransaction trx, final List<Object> newEntities) {
            for (final Object entity : newEntities) {
                final RoleEntryModel entryModel = (RoleEntryModel) entity;

                final IRoleRef ref = this.fProtectedResource.createRef(entryModel.getRole());
                entryModel.setRoleRef(ref);

                trx.save(ref);
                this.fProtectedResource.add(trx, ref);
            }
        }



        @Override
        protected void removeEntities(final IUpdateTransaction trx, final List<Object> deletedEntities) {
            for (final Object entity : deletedEntities) {
                final RoleEntryModel entryModel = (RoleEntryModel) entity;
                this.fProtectedResource.remove(trx, entryModel.getRoleRef());
                entryModel.removeRef(trx, this.fRoleRefRepo);

            }
        }



        @Override
        protected void resurrectEntities(final IUpdateTransaction trx, final List<Object> undeletedEntities) {
            for (final Object entity : undeletedEntities) {
                final RoleEntryModel entryModel = (RoleEntryModel) entity;
                entryModel.resurrectRef(trx);
                this.fProtectedResource.add(trx, entryModel.getRoleRef());
            }
        }



        /**
         * Pairs each live role with the resource's existing ref for it, or with null when there is
         * none.
         */
        private Collection<RoleEntryModel> createEntries() {
            final IRoleRepo repo = (IRoleRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
                    IRole.TYPE_ID);
            final List<IRole> roles = repo.getAllAlive();

            final List<RoleEntryModel> result = new ArrayList<RoleEntryModel>();
            for (final IRole role : roles) {
                final IRoleRef ref = this.fProtectedResource.getRoleRef(role);
                result.add(new RoleEntryModel(role, ref));
            }
            return result;
        }

        /**
         * Pairs a role with this resource's ref to it; the undo handle is set only between
         * removeRef and resurrectRef.
         */
        private static class RoleEntryModel {

            // Fields ///////////////

            private IRole fRole;
            private IRoleRef fRoleRef;
            private IUndoHandle fUndoHandle;



            public RoleEntryModel(final IRole role, final IRoleRef roleRef) {
                this.fRole = role;
                this.fRoleRef = roleRef;
            }



            public String getName() {
                return this.fRole.getName();
            }



            public IRole getRole() {
                return this.fRole;
            }



            public IRoleRef getRoleRef() {
                return this.fRoleRef;
            }



            public IUndoHandle getUndoHandle() {
                return this.fUndoHandle;
            }



            public boolean hasRef() {
                if (this.fRoleRef != null) {
                    return true;
                }
                return false;
            }



            /**
             * Keeps the repository's undo handle so that resurrectRef can bring the same ref back.
             */
            public void removeRef(final IUpdateTransaction trx, final IRoleRefRepo roleRefRepo) {
                setUndoHandle(roleRefRepo.remove(trx, getRoleRef()));
                setRoleRef(null);
            }



            /**
             * Restores the ref from the stored handle and then drops the handle, so each call
             * needs its own preceding removeRef.
             */
            public void resurrectRef(final IUpdateTransaction trx) {
                final IRoleRef roleRef = (IRoleRef) getUndoHandle().undo(trx);
                setRoleRef(roleRef);
                setUndoHandle(null);
            }



            public void setRole(final IRole role) {
                this.fRole = role;
            }



            public void setRoleRef(final IRoleRef roleRef) {
                this.fRoleRef = roleRef;
            }



            public void setUndoHandle(final IUndoHandle undoHandle) {
                this.fUndoHandle = undoHandle;
            }
        }
    }

    // Constants ////////////

    private static final String ROLE_REFERENCE_PROPERTY = "roleReferenceProperty";

    // Fields ///////////////

    private final IListValueHandler fValueHandler;



    public ProtectedResourceProperties(final IProtectedResource protectedResource) {
        this.fValueHandler = new ValueHandler(protectedResource);
    }



    /**
     * Registers the handler on a checkbox list property keyed by ROLE_REFERENCE_PROPERTY and
     * labelled with Messages.d234.
     */
    public void addTo(final IPropertyAddableSetup propertyAddeable) {
        propertyAddeable.listProperty(ROLE_REFERENCE_PROPERTY).asCheckbox().valueHandler(this.fValueHandler)
                .label(Messages.d234);
    }
}
