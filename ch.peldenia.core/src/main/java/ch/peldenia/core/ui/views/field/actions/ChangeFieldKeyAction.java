/*
 * Renames a field's key as an undoable operation. run wraps field.changeKey in a handle that
 * reports itself as a key change. It passes that handle, the new key and the field's current key
 * to ChangeFieldPropertyOperation, which the inherited executeOperation runs. The undo context is
 * fetched on each call from the undo service under the fields part id.
 */
package ch.peldenia.core.ui.views.field.actions;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.views.field.FieldView;
import ch.peldenia.core.ui.views.field.operations.ChangeFieldPropertyOperation;
import ch.peldenia.core.ui.views.field.operations.IChangeFieldPropertyHandle;

import org.eclipse.core.commands.operations.IUndoContext;

public final class ChangeFieldKeyAction extends UndoableAction<FieldView> {

    @Override
    public IUndoContext getUndoContext() {
        IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
        return undoService.getContextForPart("ch.peldenia.core.fields"); //$NON-NLS-1$
    }

    public void run(final IField field, String newKey) {
        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        IChangeFieldPropertyHandle handle = new IChangeFieldPropertyHandle() {

            @Override
            public String change(IUpdateTransaction trx, String value) {
                // Whatever changeKey returns is stored by the operation as the value to apply on
                // the next undo or redo.
                return field.changeKey(trx, value);
            }

            @Override
            public boolean isChangeKey() {
                // true makes the operation label show both the old key and the new key.
                return true;
            }
        };
        ChangeFieldPropertyOperation operation =
                new ChangeFieldPropertyOperation(dataService, handle, newKey, field.getKey());
        executeOperation(operation);
    }
}
