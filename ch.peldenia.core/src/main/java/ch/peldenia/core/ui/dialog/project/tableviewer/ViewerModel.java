/*
 * Gives typed access to a JFace StructuredViewer by forwarding calls to the one viewer passed in
 * at construction and casting returned elements to T. Adding and indexed lookup, which
 * StructuredViewer itself lacks, are dispatched on the concrete viewer class. AbstractListViewer
 * and TableViewer are supported, and any other viewer type raises IllegalStateException.
 * Double-click registration returns an IDisposable handle for removal. refreshForRemoval combines
 * a refresh with moving the selection in a List-based viewer.
 */
package ch.peldenia.core.ui.dialog.project.tableviewer;

import ch.peldenia.util.collection.CollectionUtil;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Collections;

import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

/**
 * Typed wrapper around a {@link StructuredViewer}.
 * @param <T> type of the viewer elements.
 */
public class ViewerModel<T> implements IViewerModel<T> {
    /**
     * The wrapped viewer; set once and exposed to subclasses through getViewer.
     */
    private final StructuredViewer fViewer;

    public ViewerModel(final StructuredViewer viewer) {
        fViewer = viewer;
    }

    @Override
    public void add(final T element) {
        // add is declared on these concrete viewer classes rather than on StructuredViewer, so the
        // call has to be dispatched by type; AbstractListViewer covers both list and combo
        // viewers.
        if (fViewer instanceof AbstractListViewer) {
            ((AbstractListViewer) fViewer).add(element);
        } else if (fViewer instanceof TableViewer) {
            ((TableViewer) fViewer).add(element);
        } else {
            throw unsupportedViewerException();
        }
    }

    @Override
    public IDisposable addDoubleClickListener(final IDoubleClickListener listener) {
        fViewer.addDoubleClickListener(listener);
        return new IDisposable() {
            @Override
            public void dispose() {
                fViewer.removeDoubleClickListener(listener);
            }
        };
    }

    @Override
    public void addSingleSelectionListener(final ISingleSelectionListener<T> listener) {
        // Ignores the event's own selection and re-reads the viewer's selection, so the listener
        // always receives only its first element.
        fViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(final SelectionChangedEvent event) {
                listener.selectionChanged(getSingleSelection());
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getElementAt(final int index) {
        // Indexed lookup exists only on these two viewer types; the unchecked cast relies on the
        // content provider supplying elements of type T.
        if (fViewer instanceof AbstractListViewer) {
            return (T) ((AbstractListViewer) fViewer).getElementAt(index);
        } else if (fViewer instanceof TableViewer) {
            return (T) (((TableViewer) fViewer).getElementAt(index));
        } else {
            throw unsupportedViewerException();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getSingleSelection() {
        // For an empty selection getFirstElement yields null, so callers must handle null.
        final IStructuredSelection selection = (IStructuredSelection) fViewer.getSelection();
        return (T) selection.getFirstElement();
    }

    @Override
    public boolean isDisposed() {
        return fViewer.getControl().isDisposed();
    }

    @Override
    public void refresh() {
        fViewer.refresh();
    }

    @Override
    public void refreshForRemoval() {
        // List and combo viewers go through the AbstractListViewer helper; a TableViewer goes to
        // its own helper.
        if (fViewer instanceof AbstractListViewer) {
            refreshForRemovalAbstractListViewer();
        } else if (fViewer instanceof TableViewer) {
            refreshForRemovalTableViewer();
        }
        // other viewer types are left unchanged
    }

    @Override
    public void select(final T element) {
        // Wraps the element in a one-element selection; the viewer's setSelection also notifies
        // its selection listeners.
        fViewer.setSelection(new StructuredSelection(element));
    }

    @Override
    public void setContentProvider(final IStructuredContentProvider provider) {
        fViewer.setContentProvider(provider);
    }

    @Override
    public void setInput(final Object input) {
        fViewer.setInput(input);
    }

    @Override
    public void setLabelProvider(final IBaseLabelProvider labelProvider) {
        fViewer.setLabelProvider(labelProvider);
    }

    @Override
    public void update(final T element) {
        // A null property list makes the viewer update all label information for the element.
        fViewer.update(element, null);
    }

    protected final StructuredViewer getViewer() {
        return fViewer;
    }

    /**
     * Entfernt alle Selektionen aus dem Table oder Combo. 
     */
    private void deselect() {
        fViewer.setSelection(new StructuredSelection(Collections.emptyList()));
    }

    /**
     * Refresh {@link AbstractListViewer} for Removal {@link List} or {@link Combo}.
     */
    private void refreshForRemovalAbstractListViewer() {
        final AbstractListViewer listViewer = (AbstractListViewer) fViewer;
        final Control viewerControl = listViewer.getControl();
        //Combo-Variante
        if (viewerControl instanceof CCombo || viewerControl instanceof Combo) {
            // For combo controls a plain refresh is enough, and no replacement selection is
            // chosen.
            fViewer.refresh();
            return;
        }
        //List-Variante
        if (viewerControl instanceof List) {
            final List list = (List) viewerControl;
            // The item count and selection index are read before the refresh, so they describe the
            // list as it was before the removed element disappeared.
            final int itemCount = list.getItemCount();
            final int selection = list.getSelectionIndex();
            final int nextElementToSelect = CollectionUtil.removeAndGetNextSelectableIndex(selection, itemCount);
            fViewer.refresh();
            // A result of -1 means there is no element left to select, so the selection is
            // cleared; otherwise the element at that index in the refreshed list is selected.
            final boolean deselect = nextElementToSelect == -1;
            if (deselect) {
                deselect();
            } else {
                select(getElementAt(nextElementToSelect));
            }
        }
    }

    /**
     * Refresh {@link TableViewer} for Removal.
     * NOT implemented yet. See the implementation for the list viewer.
     */
    private void refreshForRemovalTableViewer() {
        throw new UnsupportedOperationException("Not implemented yet. See implementaiton for the ListViewer.");
    }

    private RuntimeException unsupportedViewerException() {
        // Returned rather than thrown, so that each caller's branch ends in a throw statement the
        // compiler can see.
        return new IllegalStateException("Unsupported Viewer Type: " + fViewer.getClass());
    }
}
