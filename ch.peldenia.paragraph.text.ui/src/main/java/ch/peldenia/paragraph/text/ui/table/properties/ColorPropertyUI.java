/*
 * Edits a background color through a check button and a color picker, both bound to an
 * IColorProperty. When the button is checked, the picker's color is written to the model; when it
 * is unchecked, null is written. Picking a color while the button is unchecked checks it first.
 * Model changes reported by the property come back through updateUI, which raises fChagnes so the
 * control listeners ignore the events it causes. The returned IApply hands out an operation that
 * is a no-op while the property is clean.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.ColorPicker;
import ch.peldenia.core.ui.controls.IColorChangeListener;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.IColorProperty;
import ch.peldenia.paragraph.text.ui.table.IPropertyListener;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Background color property with a check button to enable the color
 * 
 * 
 */
public class ColorPropertyUI extends PeldeniaCustomProperty {

    /**
     * Operation helper which is a no-op as long as the color property is clean.
     */
    private static final class Operation extends IDialogOperation.Adapter {

        private final IColorProperty fProperties;

        public Operation(IColorProperty properties) {
            super();
            this.fProperties = properties;
        }

        @Override
        public boolean isNop() {
            // Reports a no-op exactly when the color property says it is clean.
            return this.fProperties.isClean();
        }
    }

    private final IColorProperty fProperties;
    private ColorPicker fBgColor;
    private Button fEnableBackgroundColor;
    /**
     * Re-entrancy counter raised by updateUI. While it is above zero, both control listeners
     * return early, so loading model values into the widgets does not write them back.
     */
    private int fChagnes;


    public ColorPropertyUI(String id, IColorProperty properties) {
        super(id);
        this.fProperties = properties;
    }

    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        // The model listener is registered before the controls exist. updateUI dereferences both
        // controls, so a model change must not arrive before they are created below.
        registerListener();
        Composite composite = TablePropertiesUiHelper.createComposite(toolKit, parent);
        composite.setLayoutData("growx, wrap"); //$NON-NLS-1$
        // Three columns with zero insets; the check button takes the first cell and the picker
        // follows it.
        composite.setLayout(new MigLayout("wrap 3, novisualpadding, insets 0 0 0 0", "", "[][][]")); //$NON-NLS-1$ //$NON-NLS-2$
        fEnableBackgroundColor = toolKit.createButton(composite, Messages.txt_ui30, SWT.CHECK);
        fBgColor = new ColorPicker(composite, toolKit);
        fBgColor.tag("colorPickerText" + getId(), "colorPickerButton" + getId()); //$NON-NLS-1$//$NON-NLS-2$
        // "span" lets the picker fill the rest of the row after the check button.
        fBgColor.setLayoutData("span, gapbottom 0"); //$NON-NLS-1$

        // The initial state is loaded before the listeners are attached, so these setters cannot
        // reach the model even without the counter.
        updateUI();
        fBgColor.addChangeListener(createColorListener());
        fEnableBackgroundColor.addSelectionListener(createEnableColorUpdater());

        return new ApplyAdapterBridge() {
            @Override
            public IDialogOperation getOperation() {
                return createOperation();
            }
        };
    }

    private IColorChangeListener createColorListener() {
        return new IColorChangeListener() {

            @Override
            public void colorChanged(PeldeniaRGB chosenColor) {
                if (isInUpdateMode()) {
                    return;
                }
                if (!fEnableBackgroundColor.getSelection()) {
                    // we had a color selected in the dialog so
                    // also enable the color here
                    fEnableBackgroundColor.setSelection(true);
                }
                // Setting the selection through code raises no selection event in SWT, so the
                // model is updated explicitly here.
                updateColor();
            }
        };
    }

    private SelectionListener createEnableColorUpdater() {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (isInUpdateMode()) {
                    return;
                }
                // Toggling the button writes either the current picker color or null, depending on
                // the new check state.
                updateColor();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        };
    }

    private IDialogOperation createOperation() {
        return new Operation(this.fProperties);
    }

    private boolean isInUpdateMode() {
        if (fChagnes > 0) {
            return true;
        }
        return false;
    }

    private void registerListener() {
        fProperties.addListener(new IPropertyListener() {

            @Override
            public void modelChangedBySelection() {
                updateUI();
            }
        });
    }

    /**
     * The check state alone decides the stored value: checked stores the picker color, unchecked
     * stores null even if the picker still shows a color.
     */
    private void updateColor() {
        if (fEnableBackgroundColor.getSelection()) {
            fProperties.setBgColor(fBgColor.getChoosenColor());
        } else {
            fProperties.setBgColor(null);
        }
    }

    /**
     * Loads the check state from isBgColorSet and the picker color from getBgColor, with the
     * counter raised. The finally block keeps the counter balanced if a setter throws.
     */
    private void updateUI() {
        fChagnes++;
        try {
            fEnableBackgroundColor.setSelection(fProperties.isBgColorSet());
            fBgColor.setChoosenColor(fProperties.getBgColor());
        } finally {
            fChagnes--;
        }
    }

}
