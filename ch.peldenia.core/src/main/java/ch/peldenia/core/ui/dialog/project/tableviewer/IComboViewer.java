/*
 * Extends the typed viewer contract with modify listening and with reading or setting the combo's
 * text.
 */
package ch.peldenia.core.ui.dialog.project.tableviewer;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IComboViewer<T> extends IViewerModel<T> {
    IDisposable addModifyListener(IModifyListener listener);

    String getText();

    void setText(T element);
}
