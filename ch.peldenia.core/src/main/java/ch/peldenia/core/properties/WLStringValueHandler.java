/*
 * Records string edits as undoable operations for the change collector, using the value from
 * getValue as the old text. The subclass's transactional setter applies the new text on execute
 * and redo and restores the old text on undo.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.handler.impl.StringValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;

public abstract class WLStringValueHandler extends StringValueHandler {

    @Override
    public void setValue(final IChangeCollector collector, final String newValue) {
        collector.add(getOperation(getValue(), newValue));
    }

    protected abstract void setValue(final IUpdateTransaction data,
            final String value);

    private IDialogOperation getOperation(final String oldValue,
            final String newValue) {
        return new IDialogOperation() {

            @Override
            public void execute(final IUpdateTransaction data) {
                setValue(data, newValue);
            }

            @Override
            public boolean isNop() {
                // Content comparison means that retyping the same text yields a no-op, which the
                // collector ignores.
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
