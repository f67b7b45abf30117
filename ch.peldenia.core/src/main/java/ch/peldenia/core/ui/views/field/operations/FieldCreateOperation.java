/*
 * Creates a field as an undoable operation. Execute asks the factory to create the field in the
 * transaction and keeps it. Undo removes that field through the "field" repository and keeps the
 * returned undo handle. Redo replays that handle to bring back the removed field instead of
 * creating a new one. Because state is shared through these two members, undo must follow execute
 * and redo must follow undo.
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
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;

public class FieldCreateOperation extends AbstractDataUndoOperation {

    /**
     * This holds the created or restored field, and undo removes whichever instance it holds.
     */
    private IField fField;
    private final IPeldeniaObjectFactory fFactory;
    /**
     * Only undo sets this, so redo needs an undo to have run first or it calls undo on null.
     */
    protected IUndoHandle fUndoHandle;

    public FieldCreateOperation(IDataService dataService, IPeldeniaObjectFactory factory) {
        super(dataService);
        fFactory = factory;
    }

    @Override
    public String getLabel() {
        return Messages.o15;
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        return new IUpdate() {
            @Override
            public void run(IUpdateTransaction transaction) {
                fField = fFactory.createField(transaction);
            }
        };
    }

    @Override
    protected IUpdate getRedoUpdate() {
        return new IUpdate() {
            @Override
            public void run(IUpdateTransaction transaction) {
                // The restored object replaces fField so that the next undo removes that same
                // instance again.
                fField = (IField) fUndoHandle.undo(transaction);
            }
        };
    }

    @Override
    protected IUpdate getUndoUpdate() {
        return new IUpdate() {

            @Override
            public void run(IUpdateTransaction transaction) {
                IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
                // The repository is looked up from the registry under the "field" key on each
                // undo.
                IFieldRepo repo = (IFieldRepo) repoRegistry.getRepo("field"); //$NON-NLS-1$
                fUndoHandle = repo.remove(transaction, fField);
            }
        };
    }
}
