/*
 * Wraps a date edit as an undoable operation holding the date read by getValue and the new date.
 * Execute and redo store the new date through the abstract transactional setter, and undo stores
 * the old one.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.handler.impl.DateTimeValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;

import java.util.Date;

public abstract class WLDateTimeValueHandler extends DateTimeValueHandler {

    public void setValue(final IChangeCollector collector, final Date newValue) {
        collector.add(getOperation(getValue(), newValue));
    }

    protected abstract void setValue(final IUpdateTransaction data,
            final Date value);

    private IDialogOperation getOperation(final Date oldValue,
            final Date newValue) {
        return new IDialogOperation() {

            @Override
            public void execute(final IUpdateTransaction data) {
                setValue(data, newValue);
            }

            @Override
            public boolean isNop() {
                // Date.equals counts only dates with the same millisecond time as unchanged; the
                // collector then discards the operation.
                return newValue.equals(oldValue);
            }

            @Override
            public void redo(final IUpdateTransaction data) {
                execute(data);
            }

            @Override
            public void undo(final IUpdateTransaction data) {
                setValue(data, oldValue);
            }
        };
    }

}
