/*
 * Tracks one entity row of the dialog: its edited name, and a state saying what must happen to the
 * underlying entity when changes are applied. Models built from an entity start unchanged, while
 * models built from a name start created and have no entity. change, delete and resurrect move the
 * state, and applyChanges turns it into a create, rename or remove within the given transaction.
 */
package ch.peldenia.core.ui.dialog.tag.model;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

import org.apache.commons.lang.NullArgumentException;

public class DomainEntityModel implements IModifiableDomainEntityModel {

    private final IDomainEntity fEntity;

    private String fName;
    /** the current state */
    private State fState;
    /** the old state if a object was deleted with undo possibility */
    private State fOldState;

    /**
     * Creates a DomainEntityModel from a existing Entity. Sets the state to State.unchanged
     * 
     * @param entity
     *            must be not null
     */
    public DomainEntityModel(IDomainEntity entity) {
        if (entity == null) {
            throw new NullArgumentException("entity");
        }
        this.fEntity = entity;
        this.fName = this.fEntity.getName();
        this.fState = State.unchanged;
    }

    /**
     * Creates a DomainEntityModel from not yet existing Domain Entity. Sets the state to State.created
     * 
     * @param name
     *            could be anything
     */
    public DomainEntityModel(String name) {
        this.fName = name;
        this.fState = State.created;
        this.fEntity = null;
    }

    @Override
    public void applyChanges(IUpdateTransaction transaction, IDomainEntitiesDialogModelContext context) {
        if (fState == null) {
            throw new IllegalStateException("No State is set. State must be set in all cases.");
        }
        // A model that was created in the dialog and then deleted has no entity to remove, so
        // nothing is written.
        if (fEntity == null && fState.equals(State.deleted)) {
            return;
        }
        doUpdate(transaction, context);
    }

    @Override
    public void change(String tagText) {
        this.fName = tagText;
        // A model that is not yet persisted stays created, so it is still inserted. Every other
        // state, deleted included, becomes updated.
        if (this.fState.equals(State.created)) {
            return;
        }
        else {
            this.fState = State.updated;
        }

    }

    @Override
    public void delete() {
        // Remembers the prior state for resurrect. Deleting twice stores deleted here, so a later
        // resurrect leaves the model deleted.
        fOldState = this.fState;
        this.fState = State.deleted;

    }

    @Override
    public String getName() {
        return fName;
    }

    @Override
    public State getState() {
        return fState;
    }

    @Override
    public boolean isDeleted() {
        if (fState == State.deleted) {
            return true;
        }
        return false;
    }

    @Override
    public void resurrect() {
        // Only a deleted model is restored. For example, a model that was updated and then deleted
        // comes back as updated, so its pending rename survives.
        if (fState != State.deleted) {
            return;
        }
        fState = fOldState;

    }

    private void created(IUpdateTransaction transaction, IDomainEntitiesDialogModelContext context) {
        // The new entity is saved into the transaction first and then renamed to the edited name
        // within the same transaction.
        IDomainEntity entity = context.create();
        transaction.save(entity);
        entity.changeName(transaction, fName);
    }

    private void deleted(IUpdateTransaction transaction, IDomainEntitiesDialogModelContext context) {
        context.remove(transaction, this.fEntity);

    }

    private void doUpdate(IUpdateTransaction transaction, IDomainEntitiesDialogModelContext context) {
        switch (fState) {
        case unchanged:
            break;
        case created:
            created(transaction, context);
            break;
        case updated:
            updated(transaction);
            break;
        case deleted:
            deleted(transaction, context);
            break;
        default:
            throw new IllegalStateException("unhandled enum state: " + fState);
        }

    }

    private void updated(IUpdateTransaction transaction) {
        this.fEntity.changeName(transaction, fName);

    }
}
