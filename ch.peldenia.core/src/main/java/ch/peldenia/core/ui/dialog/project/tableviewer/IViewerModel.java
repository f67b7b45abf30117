package ch.peldenia.core.ui.dialog.project.tableviewer;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;

public interface IViewerModel<T> {
    /**
     * Adds the given object to this view after model has
     * been updated. If this viewer does not have a sorter, the object is
     * added at the end. Otherwise, the object is inserted at the
     * appropriate position according to the sorter.
     */
    void add(T element);

    /**
     * Adds a double-click listener.
     * The listener will be notified when a double-click occurs
     * on the selected items.
     */
    IDisposable addDoubleClickListener(IDoubleClickListener listener);

    /**
     * Unlike addDoubleClickListener, no handle is returned, so the listener stays registered for
     * the viewer's lifetime.
     */
    void addSingleSelectionListener(ISingleSelectionListener<T> listener);

    T getElementAt(int index);

    T getSingleSelection();

    boolean isDisposed();

    void refresh();

    /**
     * Refreshes after elements were removed from the input, moving the selection to a remaining
     * element where the viewer type supports it.
     */
    void refreshForRemoval();

    /**
     * @param element - will be selected.
     */
    void select(T element);

    void setContentProvider(IStructuredContentProvider provider);

    void setInput(Object input);

    void setLabelProvider(IBaseLabelProvider labelProvider);

    void update(T element);
}
