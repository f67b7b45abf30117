/*
 * Wraps an integer edit as an undoable operation capturing the current and the new value. Execute
 * and redo pass the new value to the subclass's transactional setter, and undo passes the old one.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.handler.impl.IntValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;

public abstract class WLIntValueHandler extends IntValueHandler {

    public void setValue(final IChangeCollector collector,
            final Integer newValue) {
        collector.add(getOperation(getValue(), newValue));
    }

    protected abstract void setValue(final IUpdateTransaction data,
            final Integer value);

    private IDialogOperation getOperation(final Integer oldValue,
            final Integer newValue) {
        return new IDialogOperation() {

            @Override
            public void execute(final IUpdateTransaction data) {
                setValue(data, newValue);
            }

            @Override
            public boolean isNop() {
                // Using equals rather than ==, two separate Integer objects both holding 200 count
                // as unchanged, so the collector skips the operation.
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
