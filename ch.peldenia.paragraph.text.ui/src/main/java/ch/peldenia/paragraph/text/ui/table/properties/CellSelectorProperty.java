/*
 * Renders a toolbar for moving the table cell selection: back and forward buttons, a combo of
 * SelectionStyle values, and an apply button. Each button or combo event maps the combo index to a
 * SelectionStyle by ordinal and asks that style to select the previous, next or current target in
 * the shared SelectionModel. The apply button triggers the dialog's apply, and its enabled state
 * follows the dialog's apply-enabled notifications. The returned IApply contributes the null
 * operation, because this property only moves the selection and holds no value to write back.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.paragraph.text.ui.table.SelectionModel;
import ch.peldenia.paragraph.text.ui.table.SelectionStyle;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IPropertyDialogListener;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This property helps us to easily to select a cell or a column or row by default
 * 
 */
public class CellSelectorProperty extends PeldeniaCustomProperty {

    /**
     * The selection model shared with the table; every navigation listener acts on it directly
     * rather than through the dialog operation.
     */
    private final SelectionModel fModel;

    public CellSelectorProperty(String id,SelectionModel model) {
        super(id);
        this.fModel = model;
        
    }

    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        
        Composite composite = TablePropertiesUiHelper.createComposite(toolKit, parent);
        // A string layout data value, which expects the parent composite to use MigLayout.
        composite.setLayoutData("grow"); //$NON-NLS-1$
        composite.setLayout(new MigLayout());
        Button backButton = toolKit.createButton(composite, "<-", SWT.PUSH); //$NON-NLS-1$
        // The combo is filled from the SelectionStyle enum, starting at the model's current style,
        // so its indexes line up with SelectionStyle.values().
        Combo selectionStyleCombo = TablePropertiesUiHelper.createEnumCombo(toolKit, composite, fModel.getSelectionStyle());
        Button forwardButton = toolKit.createButton(composite, "->", SWT.PUSH); //$NON-NLS-1$
        Button applyButton = toolKit.createButton(composite, Messages.p72, SWT.PUSH); 
        applyButton.addSelectionListener(createApplyListener(dialog));
        

        backButton.addSelectionListener(createBackListener(selectionStyleCombo));
        forwardButton.addSelectionListener(createForwardListener(selectionStyleCombo));
        selectionStyleCombo.addSelectionListener(createSelectionStyleListener(selectionStyleCombo));
        // From now on the apply button is enabled exactly when the dialog reports that apply is
        // enabled.
        dialog.addPropertyDialogListener(createDialogListener(applyButton ));   
        
        return new ApplyAdapterBridge(){
            @Override
           public IDialogOperation getOperation(){
                // The shared null operation, because the buttons act on the model immediately
                // instead of contributing a change on ok.
                return IDialogOperation.sNullOperation;
            }
        };
    }

    private SelectionAdapter createApplyListener(final IPropertyDialog dialog) {
        SelectionAdapter adapter = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Clicking triggers the dialog's apply right away, without waiting for the
                // dialog's own controls.
                dialog.apply();
            };
        };
        return adapter;
    }

    private SelectionAdapter createBackListener(final Combo selectionStyleCombo) {
        SelectionAdapter adapter = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Relies on the combo holding a selection, since getSelectionIndex returns -1 when
                // nothing is selected. The chosen style then decides what "previous" means, such
                // as a cell, row or column.
                SelectionStyle.values()[selectionStyleCombo.getSelectionIndex()].selectPrevious(fModel);
            }
        };
        return adapter;
    }

    private IPropertyDialogListener.Adapter createDialogListener(final Button applyButton) {
        IPropertyDialogListener.Adapter adapter = new IPropertyDialogListener.Adapter() {
            @Override
            public void applyEnabled(boolean value) {
                applyButton.setEnabled(value);
            };
        };
        return adapter;
    }

    private SelectionAdapter createForwardListener(final Combo selectionStyleCombo) {
        SelectionAdapter adapter = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Same index-to-style mapping as the back listener, but it moves forward through
                // the model.
                SelectionStyle.values()[selectionStyleCombo.getSelectionIndex()].selectNext(fModel);
            }
        };
        return adapter;
    }

    private SelectionAdapter createSelectionStyleListener(final Combo selectionStyleCombo) {
        SelectionAdapter listener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Choosing a style immediately selects the current target for that style, without
                // any button press.
                SelectionStyle.values()[selectionStyleCombo.getSelectionIndex()].selectCurrent(fModel);
            }
        };
        return listener;
    }

}
