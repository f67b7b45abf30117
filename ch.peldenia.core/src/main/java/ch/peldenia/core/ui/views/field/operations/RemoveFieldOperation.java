/*
 * Removes one field as an undoable operation. Execute and redo both remove the current field
 * through the "field" repository and keep the undo handle it returns. Undo replays that handle and
 * stores the restored field, so the next redo removes that instance. The key is read once in the
 * constructor, so the label stays the same after the field is gone.
 */
package ch.peldenia.core.ui.views.field.operations;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.field.IFieldRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;

import org.eclipse.osgi.util.NLS;

public class RemoveFieldOperation extends AbstractDataUndoOperation {

    private IField fField;
    private IUndoHandle fUndoHandle;
    /**
     * Read once at construction, so a null field fails in the constructor with
     * NullPointerException.
     */
    private final String fFieldKey;

    private class RemoveUpdate implements IUpdate {
        @Override
        public void run(IUpdateTransaction transaction) {
            IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
            IFieldRepo fieldRepo = (IFieldRepo) repoRegistry.getRepo("field"); //$NON-NLS-1$
            // Each removal overwrites the handle, so undo replays the most recent removal.
            fUndoHandle = fieldRepo.remove(transaction, fField);
        }

    }

    public RemoveFieldOperation(IDataService dataService, IField field) {
        super(dataService);
        fField = field;
        fFieldKey = fField.getKey();
    }

    @Override
    public String getLabel() {
        return NLS.bind(Messages.o16, fFieldKey);
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        return new RemoveUpdate();
    }

    @Override
    protected IUpdate getRedoUpdate() {
        return new RemoveUpdate();
    }

    @Override
    protected IUpdate getUndoUpdate() {
        return new IUpdate() {

            @Override
            public void run(IUpdateTransaction transaction) {
                // The restored field is kept so that a later redo removes the instance that now
                // exists.
                fField = (IField) fUndoHandle.undo(transaction);
            }
        };
    }
}
