/*
 * Builds the editor for a single table border (style combo, width text and color picker) inside a
 * ResponsiveEnabling container, and keeps it in sync with an IBorderProperty in both directions.
 * renderUi registers a model listener, builds the container and hands it an IEnablingItem whose
 * callback creates the controls; only then are the control listeners attached, because they
 * dereference those controls. Control edits reach the model through updateModel. Model changes
 * come back through updateUI, which raises the fChanges counter so the control listeners ignore
 * the events it causes. The returned IApply yields an operation that reports a no-op while the
 * property is clean.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.ColorPicker;
import ch.peldenia.core.ui.controls.IColorChangeListener;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.BorderStyle;
import ch.peldenia.paragraph.text.ui.table.IBorderProperty;
import ch.peldenia.paragraph.text.ui.table.IPropertyListener;
import ch.peldenia.paragraph.text.ui.table.SizeUnit;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import net.miginfocom.swt.MigLayout;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The two factory methods pick the layout: a single row with a toggle image for cell borders, or a
 * labelled vertical grid for the shorthand border. The constructor is private, so instances come
 * only from these two paths.
 */
public class BorderPropertyUI extends PeldeniaCustomProperty {



    /**
     * Operation helper which is a no-op as long as the border property is clean.
     */
    private static final class Operation extends IDialogOperation.Adapter {

        private final IBorderProperty fProperty;

        public Operation(IBorderProperty property) {
            super();
            this.fProperty = property;
        }

        /**
         * Reports a no-op exactly when the border property says it is clean; the operation keeps
         * no state of its own.
         */
        @Override
        public boolean isNop() {
            return this.fProperty.isClean();
        }
    }

    /**
     * Create a classical border propert based on the given <tt>id</tt> and <tt>property</tt> placing a toogle
     * button in front of this property.
     * 
     * @param image
     *            used for the toggle button in front of this property
     */
    public static BorderPropertyUI createCellBorder(String id, IBorderProperty property, ImageDescriptor image) {
        // Horizontal orientation makes getControl build the single-row layout, with the given
        // image as the toggle in front of it.
        ResponsiveEnabling.ResponsiveEnablingBuilder builder = ResponsiveEnabling.create()
                .setOrientation(ResponsiveEnabling.Orientation.horizontal)
                .setToggle(image);
        return new BorderPropertyUI(id, property, builder);
    }

    public static BorderPropertyUI createShortHand(String id, IBorderProperty property) {
        // No toggle image is set here, and vertical orientation makes getControl choose the
        // labelled three-column layout.
        ResponsiveEnabling.ResponsiveEnablingBuilder builder = ResponsiveEnabling.create()
                .setOrientation(ResponsiveEnabling.Orientation.vertical);
        return new BorderPropertyUI(id, property, builder);
    }

    private final IBorderProperty fProperty;

    private Combo fBorderStyleCombo;
    private Text fBorderWidthText;
    private ColorPicker fBorderColor;
    /**
     * Kept after construction because getControl reads its orientation again when the enabling
     * item creates the controls.
     */
    private final ResponsiveEnabling.ResponsiveEnablingBuilder fBuilder;
    private ResponsiveEnabling fEnabling;
    private IPropertyDialog fDialog;
    
    /**
     * Re-entrancy counter raised by updateUI. While it is above zero, every control listener
     * returns early, so pushing model values into the widgets does not write them back to the
     * model.
     */
    private int fChanges;

    private BorderPropertyUI(String id, IBorderProperty property, ResponsiveEnabling.ResponsiveEnablingBuilder builder) {
        super(id);
        this.fProperty = property;
        this.fBuilder = builder;
    }

    @Override
    public IApply renderUi(FormToolkit toolKit, Composite rootComposite, IPropertyDialog dialog) {
        // Delegates with the dialog's default layout info.
        return this.renderUi(toolKit, rootComposite, dialog, PropertiesDialog.createLayoutInfo(), true);
    }

    
    public IApply renderUi(FormToolkit toolKit, Composite rootComposite, IPropertyDialog dialog, Object layoutData, boolean createSpace) {
        // Both arguments are required: dialog receives the width validation errors and
        // rootComposite parents the enabling container. toolKit is not checked here.
        if(dialog==null){
            throw new NullArgumentException("dialog");
        }
        if(rootComposite==null){
            throw new NullArgumentException("rootComposite");
        }
        // The model listener is registered before the controls exist. updateUI dereferences those
        // controls, so a model change must not arrive before this method has finished.
        registerListener();
        this.fDialog = dialog;
        fEnabling = fBuilder.build(toolKit, rootComposite);
        fEnabling.setLayoutData(layoutData);

        // The combo, text and picker fields are created through the item's createControl callback.
        // addControlListener below dereferences them, so it must run after this point.
        fEnabling.setItem(createEnablingItem(toolKit));
        // The initial toggle state mirrors whether the model currently has a border set.
        fEnabling.setStateEnabled(fProperty.isBorderSet());

       
        addControlListener();
        return createApply();
    }

    /**
     * Writes all three control values to the model together. An invalid width aborts the whole
     * update, so color and style edits are not written either until the width is valid. For
     * example, text "3" is stored with the pixel suffix appended, while "-1" or "abc" writes
     * nothing.
     */
    public void updateModel() {

        if (!isValidCSSValue(fBorderWidthText.getText())) {
            return;
        }

        fProperty.setBorderWidth(getValidCssValue(fBorderWidthText.getText()));
        fProperty.setBorderColor(fBorderColor.getChoosenColor());
        // The combo index is mapped to BorderStyle by ordinal. This relies on the combo listing
        // the enum values in declaration order, which updateUI also relies on when it calls
        // select(ordinal).
        fProperty.setBorderStyle(BorderStyle.values()[fBorderStyleCombo.getSelectionIndex()]);
    }

    /**
     * Appends the pixel unit suffix only when it is missing. A value that already ends with it is
     * returned unchanged, so the suffix is never doubled.
     */
    protected String getValidCssValue(String width) {
        if (!width.endsWith(SizeUnit.pixel.getCsslPresentation())) {
            return width + SizeUnit.pixel.getCsslPresentation();
        } else {
            return width;
        }
    }

    /**
     * Accepts a non-negative integer once "px" is removed. For example, "12px" and "0" pass; "-3"
     * fails the sign check, while "" and "1.5" fail because parseInt throws.
     */
    protected boolean isValidCSSValue(String text) {
        text = text.replace("px", ""); //$NON-NLS-1$
        try {
            int value = Integer.parseInt(text);
            if (value > -1) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void addControlListener() {
        // Checks the text as it will look after the pending edit, built from the event by
        // SWTHelper.constructText, and only sets or clears the dialog error. The edit itself is
        // not vetoed, because e.doit is left untouched.
        fBorderWidthText.addVerifyListener(new VerifyListener() {

            @Override
            public void verifyText(VerifyEvent e) {
                if (isInUpdateMode()) {
                    return;
                }
                String text = SWTHelper.constructText(fBorderWidthText, e);
                if (isValidCSSValue(text)) {
                    fDialog.setError(null);
                } else {
                    fDialog.setError(Messages.txt_ui78);
                }
            }
        });
        fBorderWidthText.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                if (isInUpdateMode()) {
                    return;
                }
                String width = fBorderWidthText.getText();
                if (width.isEmpty()) {
                    // An emptied field stores "0px" directly. Color and style are not written on
                    // this path.
                    fProperty.setBorderWidth("0px"); //$NON-NLS-1$
                    return;
                }
                // A non-empty width goes through updateModel, which validates it again before
                // anything is stored.
                updateModel();
            }
        });

        fBorderColor.addChangeListener(new IColorChangeListener() {

            @Override
            public void colorChanged(PeldeniaRGB chosenColor) {
                if (isInUpdateMode()) {
                    return;
                }
                updateModel();

            }
        });

        fBorderStyleCombo.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (isInUpdateMode()) {
                    return;
                }
                updateModel();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });

    }

    /**
     * Each getOperation call creates a fresh Operation, and all of them read the same property.
     */
    private IApply createApply() {
        return new ApplyAdapterBridge() {

            @Override
            public IDialogOperation getOperation() {
                return createOperation();
            }

        };
    }

    private Control createControls(FormToolkit toolKit, Composite parent) {
        Control result = getControl(toolKit, parent);

        // Runs after the text has been filled from the model width, and keeps only the part before
        // the first space: for example, "2px solid" becomes "2px". Text without a space is left as
        // it is.
        setCorrectBorderWidth();
        return result;
    }

    private IEnablingItem createEnablingItem(final FormToolkit toolKit) {
        IEnablingItem item = new IEnablingItem() {

            @Override
            public Control createControl(Composite parent) {
                return createControls(toolKit, parent);
            }

            // Switching off writes "0px" into the width text; outside update mode, the modify
            // listener then passes it on to the model. Switching on sets "1px" only when the width
            // is empty or "0px", so an earlier width such as "3px" is kept.
            @Override
            public void enabled(boolean selection) {
                if (!selection) {
                    fBorderWidthText.setText("0px"); //$NON-NLS-1$
                    return;
                }
                String text = fBorderWidthText.getText();
                if (text.isEmpty() || text.equals("0px")) { //$NON-NLS-1$
                    fBorderWidthText.setText("1px"); //$NON-NLS-1$
                }
            }

            @Override
            public String getText() {
                return Messages.txt_ui62;
            }
        };
        return item;

    }

    private Control createHorizontal(FormToolkit toolKit, Composite parent) {
        Composite composite = TablePropertiesUiHelper.createComposite(toolKit, parent);
        // Zero insets and no wrap constraint, so the combo, text and picker sit in one row.
        composite.setLayout(new MigLayout("insets 0 0 0 0", "", "")); //$NON-NLS-1$ //$NON-NLS-2$

        fBorderStyleCombo = TablePropertiesUiHelper.createEnumCombo(toolKit, composite, fProperty.getBorderStyle());
        fBorderWidthText = TablePropertiesUiHelper.createText(toolKit, composite, fProperty.getBorderWidth());
        // "w 50!" fixes the text at 50 pixels for its minimum, preferred and maximum width.
        fBorderWidthText.setLayoutData("gaptop -2, w 50!"); //$NON-NLS-1$
        fBorderColor = new ColorPicker(composite, toolKit);
        // The tag names include the property id, so several pickers in one dialog get distinct
        // tags.
        fBorderColor.tag("colorPickerText" + getId(), "colorPickerButton" + getId()); //$NON-NLS-1$//$NON-NLS-2$
        fBorderColor.setChoosenColor(fProperty.getBorderColor());
        return composite;
    }

    private IDialogOperation createOperation() {
        return new Operation(fProperty);
    }

    private Control createVertical(FormToolkit toolKit, Composite parent) {
        Composite composite = TablePropertiesUiHelper.createComposite(toolKit, parent);
        // Cells wrap after every third control, and the row constraint puts 8-pixel gaps between
        // the three rows.
        composite.setLayout(new MigLayout("wrap 3, insets 0 0 0 0", "", "[]8[]8[]")); //$NON-NLS-1$ //$NON-NLS-2$

        toolKit.createLabel(composite, Messages.txt_ui18);

        fBorderStyleCombo = TablePropertiesUiHelper.createEnumCombo(toolKit, composite, fProperty.getBorderStyle());
        // "wrap" ends the first row after the label and the style combo.
        fBorderStyleCombo.setLayoutData("wrap"); //$NON-NLS-1$

        fBorderWidthText = TablePropertiesUiHelper.createTextLabel(toolKit, composite, Messages.txt_ui19,
                fProperty.getBorderWidth(), Messages.txt_ui20);
        fBorderWidthText.setLayoutData("grow"); //$NON-NLS-1$

        toolKit.createLabel(composite, Messages.txt_ui29);

        fBorderColor = new ColorPicker(composite, toolKit);
        fBorderColor.tag("colorPickerText" + getId(), "colorPickerButton" + getId()); //$NON-NLS-1$ //$NON-NLS-2$
        fBorderColor.setChoosenColor(fProperty.getBorderColor());
        // "span" lets the picker take the remaining cells of the color row.
        fBorderColor.setLayoutData("span"); //$NON-NLS-1$

        return composite;
    }

    private Control getControl(FormToolkit toolKit, Composite parent) {

        if (fBuilder.getOrientation() == ResponsiveEnabling.Orientation.vertical) {
            return createVertical(toolKit, parent);
        }
        return createHorizontal(toolKit, parent);
    }

    private boolean isInUpdateMode() {
        if (fChanges > 0) {
            return true;
        }
        return false;
    }

    private void registerListener() {
        fProperty.addListener(new IPropertyListener() {

            @Override
            public void modelChangedBySelection() {
                updateUI();
            }
        });
    }

    private void setCorrectBorderWidth() {
        String borderText = fBorderWidthText.getText();
        int index = borderText.indexOf(" "); //$NON-NLS-1$
        if (index == -1) {
            return;
        }
        fBorderWidthText.setText(borderText.substring(0, index));
    }

    /**
     * Pushes the model into the controls while the counter is raised. The finally block keeps the
     * counter balanced if a setter throws. A null model width leaves the width text untouched.
     */
    private void updateUI() {
        fChanges++;
        try {
            fEnabling.setStateEnabled(fProperty.isBorderSet());
            fBorderStyleCombo.select(fProperty.getBorderStyle().ordinal());
            fBorderColor.setChoosenColor(fProperty.getBorderColor());
            String borderWidth = fProperty.getBorderWidth();
            if (borderWidth != null) {
                fBorderWidthText.setText(borderWidth);
            }
        } finally {
            fChanges--;
        }
    }

}
