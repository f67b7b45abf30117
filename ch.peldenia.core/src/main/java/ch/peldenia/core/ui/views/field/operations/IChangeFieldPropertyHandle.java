/*
 * Callback that sets one field property in a transaction and flags key changes.
 */
package ch.peldenia.core.ui.views.field.operations;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IChangeFieldPropertyHandle {
    String change(IUpdateTransaction trx, String value);

    boolean isChangeKey();
}
