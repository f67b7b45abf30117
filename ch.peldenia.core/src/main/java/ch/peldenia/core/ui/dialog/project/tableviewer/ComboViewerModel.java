/*
 * Adapts a JFace ComboViewer to the typed viewer model and adds access to the combo's editable
 * text. Reading and writing text go through a private helper that handles both the native Combo
 * and the custom CCombo. Modify listeners are registered directly on the SWT control. Every other
 * operation is inherited from ViewerModel, which holds the wrapped viewer.
 */
package ch.peldenia.core.ui.dialog.project.tableviewer;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class ComboViewerModel<T> extends ViewerModel<T> implements IComboViewer<T> {
    public ComboViewerModel(final ComboViewer viewer) {
        super(viewer);
    }

    @Override
    public IDisposable addModifyListener(final IModifyListener listener) {
        // Wraps the caller's listener so that each SWT Modify event passes on the widget's current
        // text, read the same way as getText.
        final Listener modifyListener = new Listener() {
            @Override
            public void handleEvent(final Event event) {
                final Widget widget = event.widget;
                final String modifiedText = getText(widget);
                listener.modify(modifiedText);
            }
        };
        ((ComboViewer) getViewer()).getControl().addListener(SWT.Modify, modifyListener);
        // Disposing the returned handle removes this same Listener instance from the control.
        return new IDisposable() {
            @Override
            public void dispose() {
                ((ComboViewer) getViewer()).getControl().removeListener(SWT.Modify, modifyListener);
            }
        };
    }

    @Override
    public String getText() {
        return getText(getViewer().getControl());
    }

    @Override
    public void setText(final T element) {
        // Without an ILabelProvider there is no way to turn the element into text, so the call
        // does nothing.
        if (!(getViewer().getLabelProvider() instanceof ILabelProvider)) {
            return;
        }
        final ILabelProvider labelProvider = (ILabelProvider) getViewer().getLabelProvider();
        final String text = labelProvider.getText(element);
        final Widget widget = getViewer().getControl();
        if (widget instanceof CCombo) {
            ((CCombo) widget).setText(text);
            return;
        }
        if (widget instanceof Combo) {
            ((Combo) widget).setText(text);
            return;
        }
        throw new IllegalStateException("This combo-Class can not be handled " + widget.getClass());
    }

    /**
     * Used by getText and by the modify listener; any control that is neither a CCombo nor a Combo
     * raises IllegalStateException.
     */
    private String getText(final Widget widget) {
        if (widget instanceof CCombo) {
            return ((CCombo) widget).getText();
        }
        if (widget instanceof Combo) {
            return ((Combo) widget).getText();
        }
        throw new IllegalStateException("This combo-Class can not be handled " + widget.getClass());
    }
}
