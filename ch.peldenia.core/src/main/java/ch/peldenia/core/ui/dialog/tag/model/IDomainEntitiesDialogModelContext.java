package ch.peldenia.core.ui.dialog.tag.model;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Collection;

/**
 * Supplies, creates and removes the entities a DomainEntitiesDialogModel edits.
 */
public interface IDomainEntitiesDialogModelContext {
    /**
     * Creates a "neutral" domain entity
     * 
     * @return
     */
    IDomainEntity create();

    /**
     * Read once when the dialog model is constructed.
     */
    Collection<IDomainEntity> getAll();

    /**
     * Removes a domain entity form the model
     * 
     * @param transaction
     *            the transaction
     * @param entity
     */
    void remove(IUpdateTransaction transaction, IDomainEntity entity);
}
