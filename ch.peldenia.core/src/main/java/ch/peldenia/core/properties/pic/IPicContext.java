/*
 * Supplies a picture model, turns an edited model and its origin into a dialog operation, and is
 * told when editing is cancelled.
 */
package ch.peldenia.core.properties.pic;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.properties.operation.IDialogOperation;

public interface IPicContext<T extends IGubModel<T, ?>> 
{
    T getModel();

    IDialogOperation getOperation(T model, T origin);

    void canceled();
}
