/*
 * Sets one string property of a field through an IChangeFieldPropertyHandle. Execute, undo and
 * redo each run the same ChangeKeyUpdate, which applies the stored value and keeps what the handle
 * returns. Each run therefore swaps the property between two values. The two keys are used only to
 * build the label.
 */
package ch.peldenia.core.ui.views.field.operations;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;

import org.eclipse.osgi.util.NLS;

public class ChangeFieldPropertyOperation extends AbstractDataUndoOperation {

    /**
     * This is the value the next update will apply. It starts as the new value and, after each
     * run, becomes the handle's return value.
     */
    private String fOldProperty;
    private final String fNewKey;
    private final String fOldKey;
    private final IChangeFieldPropertyHandle fHandle;

    private class ChangeKeyUpdate implements IUpdate {

        @Override
        public void run(IUpdateTransaction transaction) {

            // Example: for key "a" changed to "b", execute applies "b" and, if changeKey returns
            // the previous key, stores "a". Undo then applies "a" and stores "b", and redo applies
            // "b" again.
            fOldProperty = fHandle.change(transaction, fOldProperty);

        }
    }

    public ChangeFieldPropertyOperation(IDataService dataService, IChangeFieldPropertyHandle handle,
            String newValue, String oldKey) {
        super(dataService);
        fHandle = handle;
        fOldProperty = newValue;
        fNewKey = newValue;
        fOldKey = oldKey;
    }

    @Override
    public String getLabel() {
        if (fHandle.isChangeKey()) { return NLS.bind(Messages.o27, fOldKey, fNewKey); }
        return NLS.bind(Messages.o14, fOldKey);
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        return new ChangeKeyUpdate();
    }

    @Override
    protected IUpdate getRedoUpdate() {
        return new ChangeKeyUpdate();
    }

    @Override
    protected IUpdate getUndoUpdate() {
        return new ChangeKeyUpdate();
    }

}
