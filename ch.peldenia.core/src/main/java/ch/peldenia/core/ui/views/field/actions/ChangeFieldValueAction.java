/*
 * Changes a field's value as an undoable operation. It is built like the key change, but its
 * handle calls changeValue and reports that it is not a key change. The handle, the new value and
 * the field's key go to ChangeFieldPropertyOperation. The undo context comes from the undo service
 * under the fields part id.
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

public class ChangeFieldValueAction extends UndoableAction<FieldView> {

    @Override
    public IUndoContext getUndoContext() {
        IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
        return undoService.getContextForPart("ch.peldenia.core.fields"); //$NON-NLS-1$
    }

    public void run(final IField field, String newValue) {
        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        IChangeFieldPropertyHandle handle = new IChangeFieldPropertyHandle() {

            @Override
            public String change(IUpdateTransaction trx, String value) {
                return field.changeValue(trx, value);
            }

            @Override
            public boolean isChangeKey() {
                // false makes the operation label name only the field's key.
                return false;
            }
        };
        ChangeFieldPropertyOperation operation =
                new ChangeFieldPropertyOperation(dataService, handle, newValue, field.getKey());
        executeOperation(operation);
    }
}
