/*
 * Callback that receives the first selected element whenever a viewer's selection changes.
 */
package ch.peldenia.core.ui.dialog.project.tableviewer;

public interface ISingleSelectionListener<T> {
    void selectionChanged(T selection);
}
