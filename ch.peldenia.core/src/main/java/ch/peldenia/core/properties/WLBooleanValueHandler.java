/*
 * Turns boolean edits into undoable dialog operations. setValue with a collector captures the
 * current value as old alongside the new one; the operation writes the new value on execute and
 * redo and the old one on undo, through the subclass's transactional setter.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.handler.impl.BooleanValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;

public abstract class WLBooleanValueHandler extends BooleanValueHandler {

    public void setValue(final IChangeCollector collector, final Boolean value) {
        collector.add(getOperation(getValue(), value));
    }

    protected abstract void setValue(final IUpdateTransaction data,
            final Boolean value);

    private IDialogOperation getOperation(final boolean oldValue,
            final boolean newValue) {
        return new IDialogOperation() {

            @Override
            public void execute(final IUpdateTransaction data) {
                setValue(data, newValue);
            }

            @Override
            public boolean isNop() {
                // Equal values make the operation a no-op that the collector drops; true to true,
                // for example.
                if (newValue == oldValue) {
                    return true;
                }
                return false;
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
