/*
 * Adds the mutating operations the dialog model uses: renaming, deleting and writing pending state
 * through a transaction.
 */
package ch.peldenia.core.ui.dialog.tag.model;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IModifiableDomainEntityModel extends IDomainEntityModel {
    void applyChanges(IUpdateTransaction transaction, IDomainEntitiesDialogModelContext context);
    void change(String tagText);

    void delete();
}
