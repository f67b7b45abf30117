package ch.peldenia.core.ui.dialog.tag.model;

/**
 * Read-only view of one edited entity; state changes go through IModifiableDomainEntityModel.
 */
public interface IDomainEntityModel {
    
    
    /**
     * The state refers to the base entity. Thus if created, the base entity
     * does not yet exist. If deleted, the base entity will be deleted when applyChanges
     * is invoked
     */
    public enum State {
        unchanged,
        created,
        updated,
        deleted
    }
    
    String getName();
    State getState();
    boolean isDeleted();
    
    /**
     * In DomainEntityModel, restores the state from before deletion and ignores models that are
     * not deleted.
     */
    void resurrect();
}
