/*
 * Turns a selection change into an undoable operation. The public setValue pairs the current value
 * with the new one and hands the resulting operation to the change collector. Execute and redo
 * write the new value, and undo writes the old one. Each of these writes goes through the abstract
 * setValue, so subclasses only define how one value is stored in a transaction.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.handler.impl.SelectionValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.ui.util.ILabelEnum;

public abstract class WLSelectionValueHandler extends SelectionValueHandler {

    public void setValue(final IChangeCollector collector,
            final ILabelEnum newValue) {
        // The old value is taken now, so undo restores the value from before collection.
        collector.add(getOperation(getValue(), newValue));
    }

    /**
     * Subclasses store the given value in the transaction. It may be null when the old or new
     * value is null.
     */
    protected abstract void setValue(final IUpdateTransaction data,
            final ILabelEnum value);

    private IDialogOperation getOperation(final ILabelEnum oldValue,
            final ILabelEnum newValue) {
        return new IDialogOperation() {

            @Override
            public void execute(final IUpdateTransaction data) {
                setValue(data, newValue);
            }

            @Override
            public boolean isNop() {
                // Equality rests on ILabelEnum's equals. A null old value matches
                // only a null new value.
                return oldValue == null ? newValue == null : oldValue.equals(newValue);
            }

            @Override
            public void redo(final IUpdateTransaction data) {
                // Redo repeats execute, so both write the same new value.
                execute(data);
            }

            @Override
            public void undo(final IUpdateTransaction data) {
                setValue(data, oldValue);
            }
        };
    }

}
