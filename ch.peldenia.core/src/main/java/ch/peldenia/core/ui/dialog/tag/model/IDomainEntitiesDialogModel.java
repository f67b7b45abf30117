package ch.peldenia.core.ui.dialog.tag.model;

public interface IDomainEntitiesDialogModel {
    /**
     * Adds a new domainEntityModel or undelete a deleted. An undeleted DomainEntityModel gets back the state it had
     * before it was deleted. If the base of the DomainEntityModel is null the state will always be State.created
     * 
     * @param name
     *            a non null string can be anything
     * @returns the created domainEntityModel can be null if name is already used.
     */
    IDomainEntityModel add(String name);

    /**
     * Writes the pending changes of all models in a single update transaction.
     */
    void applyChanges();

    /**
     * Change the name of the given model
     * 
     * @returns true if model name could changed, otherwise false
     */
    boolean changeName(IDomainEntityModel model, String name);

    /**
     * Only marks the model deleted; the entity is removed on applyChanges.
     */
    void delete(IDomainEntityModel model);

    /**
     * New array holding all models, deleted ones included, in load then add order.
     */
    IDomainEntityModel[] getModelsAsArray();

}
