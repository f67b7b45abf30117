package ch.peldenia.core.ui.dialog.color;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.ui.swt.ColorUtil;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.PeldeniaDialog;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The color dialog. A picture of the color dialog can be seen by <img src = "./doc-files/ColorDialog.jpg">
 */
public class PeldeniaColorDialog extends PeldeniaDialog {

    /**
     * the id for the windows color button
     */
    private static final int     OTHER_COLORS_BUTTON_ID         = 2;
    /**
     * the rows of the custom color <code>{@link Button}</code>
     */
    private static final int     CUSTOM_COLOR_ROW_COUNT         = 2;
    /**
     * the number of columns of the button bar
     */
    private static final int     COMPONENTS_FOR_BUTTONBAR       = 2;
    /**
     * columns of the custom color <code>{@link Button}</code> --> one per {@link ColorSet}
     */
    private static final int     CUSTOM_COLOR_COLUMN_COUNT      = ColorSet.values().length;
    /**
     * uses as a access field in the {@link IProjectSettings}
     */
    private static final String  CUSTOM_COLOR_ACTION_KEY        = "customColorActionKey";
    /**
     * access field for the custom color <code>{@link Button#setData(String, Object)}</code>: int in array
     */
    private static final String  INDEX                          = "customColorButtonArrayIndex";
    /**
     * access field for the color <code>{@link Button#setData(String, Object)}</code>: {@link PeldeniaRGB} color
     */
    private static final String  COLOR                          = "buttonColor";
    /**
     * identification of the x axe for the flow definition for the color button container
     */
    private static final String  FLOW_X_AXIS                    = "x";
    /**
     * identification of the y axe for the flow definition for the color button container
     */
    private static final String  FLOW_Y_AXIS                    = "y";
    /** the custom colors, one per custom color button */
    private final PeldeniaRGB[]   fCustomColorArray              = new PeldeniaRGB[CUSTOM_COLOR_COLUMN_COUNT * CUSTOM_COLOR_ROW_COUNT];

    /** needed for widget creation */
    private final FormToolkit    fToolKit                       = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
    /** the shown selected color (always the newest selected) */
    private Button               fSelectedButton;
    /** needed for showing the selected color as a hex color code */
    private Text                 fHexDisplay;
    /** the color of the dialog: the initial color, after OK the chosen one */
    private PeldeniaRGB           fColor;
    /** the custom color container which index is used for new custom colors */
    private Composite            fCustomColorContainer;

    /**
     * @return the selected color
     */
    public PeldeniaRGB getColor() {
        return fColor;
    }

    /**
     * sets the color from the extern to the dialog!
     * @param color the new color
     */
    public void setColor(final PeldeniaRGB color) {
        fColor = color;
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        super.buttonPressed(buttonId);
        // Only the extra button opens the native dialog. OK and Cancel are left to the superclass.
        if (buttonId != OTHER_COLORS_BUTTON_ID) {
            return;
        }
        final ColorDialog windowsColorDialog = new ColorDialog(getShell());
        // The native dialog starts at the colour of the currently selected button.
        windowsColorDialog.setRGB(((PeldeniaRGB) fSelectedButton.getData(COLOR)).getRGB());
        final RGB rgb = windowsColorDialog.open();
        // A cancelled native dialog returns null and nothing changes.
        if (rgb != null) {
            setCustomColor(new PeldeniaRGB(rgb));
        }
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        ((GridLayout) parent.getLayout()).numColumns = COMPONENTS_FOR_BUTTONBAR;
        final GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        grid.horizontalSpan = 5;
        createColorPicker(parent, grid);
        // Must come after the dialog area is built, since it reads fSelectedButton.
        createHexDisplay(parent);
        super.createButtonsForButtonBar(parent);
        createButton(parent, OTHER_COLORS_BUTTON_ID, Messages.d164, false);
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);
        final Composite dialogContentParent = new Composite(composite, SWT.BORDER);
        setFillGridData(dialogContentParent); // must set this as GridLayout element!
        dialogContentParent.setBackground(dialogContentParent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        dialogContentParent.setLayout(new MigLayout("filly, flowy"));
        fToolKit.paintBordersFor(dialogContentParent);
        labelDialog();
        createContent(dialogContentParent);
        return composite;
    }

    @Override
    protected void okPressed() {
        // Custom colours and the chosen colour are stored only on OK. Cancel leaves the settings
        // and fColor unchanged.
        saveCustomColors();
        fColor = (PeldeniaRGB) fSelectedButton.getData(COLOR);
        super.okPressed();
    }

    protected int shellHeight() {
        return 560;
    }

    protected int shellWidth() {
        return 420;
    }

    /**
     * translates the input-string into a RGB array including the empty color (FFFFFF) as {@code null} entries
     * 
     * @param input the input string to translate
     */
    private void changeStringToArray(final String input) {
        // The limit -1 keeps trailing empty entries, so positions line up with the slots. For
        // example "A;;B" fills slots 0 and 2 and leaves slot 1 null. The string must hold at most
        // 20 entries, one per slot.
        final String[] array = input.split(";", -1);
        for (int i = 0; i < array.length; i++) {
            final String value = array[i];
            if (value != null && !value.isEmpty()) {
                fCustomColorArray[i] = ColorUtil.asPeldeniaRGB(value);
            }
        }
    }

    /**
     * translates the input-Array of RGB colors, including the empty color (FFFFFF) as {@code null} entries, into a
     * translated String
     * 
     * @return the translated string
     */
    private String convertArrayToString() {
        // Null slots add nothing. After createContent every slot is filled, so all 20 colours are
        // written with 19 separators.
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fCustomColorArray.length; i++) {
            if (fCustomColorArray[i] != null) {
                builder.append(fCustomColorArray[i].asDisplayString());
                if (i != fCustomColorArray.length - 1) {
                    builder.append(";");
                }
            }
        }
        return builder.toString();
    }

    /**
     * creates a button with the indicated color
     * 
     * @param container the parent Composite
     * @param data the new buttons PeldeniaRGB-color (stored in <code>{@link #COLOR}</code>)
     * @return the new button
     */
    private Button createColorButton(final Composite container, final PeldeniaRGB data) {
        final Button button = fToolKit.createButton(container, "", SWT.NONE);
        button.setLayoutData("w 26!, h 26!");
        button.setData(COLOR, data);

        button.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(final FocusEvent e) {
                fSelectedButton = (Button) e.getSource();
                setHexDisplayDatas();
            }
        });
        // set focus: only on first found (only possible if color not white)
        if (data.equals(fColor) && !new PeldeniaRGB(255, 255, 255).equals(fColor)) {
            fSelectedButton = button;
            fSelectedButton.setFocus();
        }

        // An 18x18 swatch inside the fixed 26x26 button.
        SWTHelper.setImage(button, data.getRGB(), 18, 18);
        return button;
    }

    /**
     * creates the {@link ColorPicker}
     * 
     * @param parent the parent Composite
     * @param grid the layout data of the picker
     */
    private void createColorPicker(final Composite parent, final GridData grid) {
        final ColorPicker colorPicker = new ColorPicker(parent, fToolKit, grid);
        colorPicker.setColorListener(new IColorPickerListener() {

            @Override
            public void colorPicked(final PeldeniaRGB color) {
                setCustomColor(color);
            }
        });
    }

    /**
     * creates a flow container with a header
     * 
     * @param parent the parent composite
     * @param labelContainerName the name of the container (the headline)
     * @param xOrY x in case of flow horizontal, y in case flow vertical
     * @param numColumns the count of the horizontal or vertical columns till the next element is wrapped
     * @return the created composite which contains the data
     */
    private Composite createContainer(final Composite parent, final String labelContainerName, final String xOrY, final int numColumns) { // NOPMD

        fToolKit.createLabel(parent, labelContainerName);
        final Composite container = fToolKit.createComposite(parent);
        fToolKit.paintBordersFor(container);
        // For the preset sets this gives "flowy, ins 0 0 20 0, wrap 6", which is one column per
        // set. For the custom colours it gives "flowx, …, wrap 10", which is two rows of ten.
        final String layoutData = "flow" + xOrY + ", ins 0 0 20 0, wrap " + numColumns;
        container.setLayout(new MigLayout(layoutData, "10[]", "10[]"));
        return container;
    }

    /**
     * creates all content for this dialog
     * 
     * @param body the parent composite, in which the content will be set
     */
    private void createContent(final Composite body) {
        final Composite colorSetsContainer = createContainer(body, Messages.d165, FLOW_Y_AXIS, ColorSet.COLOR_NUANCES_COUNT);
        for (final ColorSet colorSet : ColorSet.values()) {
            for (final PeldeniaRGB nuance : colorSet.getColors()) {
                createColorButton(colorSetsContainer, nuance);
            }
        }

        fCustomColorContainer = createContainer(body, Messages.d166, FLOW_X_AXIS, CUSTOM_COLOR_COLUMN_COUNT);
        // Slots must be loaded before their buttons are created. Slots with no stored value become
        // white.
        loadCustomColors();
        for (int i = 0; i < fCustomColorArray.length; i++) {
            if (fCustomColorArray[i] == null) {
                fCustomColorArray[i] = new PeldeniaRGB(255, 255, 255);
            }
            final PeldeniaRGB rgb = fCustomColorArray[i];
            final Button button = createColorButton(fCustomColorContainer, rgb);
            // Only custom buttons carry INDEX. setCustomColor and setNewButtonColor rely on it to
            // tell custom slots from presets.
            button.setData(INDEX, Integer.valueOf(i)); // add pos. in array to get color for the button
        }

        if (fSelectedButton == null) { // no button matched the color (white or not found)
            // For white, the first preset button is chosen, which is white. Otherwise the first
            // custom slot is chosen.
            fSelectedButton = new PeldeniaRGB(255, 255, 255).equals(fColor) ? (Button) colorSetsContainer.getChildren()[0] // NOSONAR
                    : (Button) fCustomColorContainer.getChildren()[0]; // NOSONAR
            fSelectedButton.setFocus();
        }
    }

    /**
     * creates the read-only Text for hex color display of selected color
     * 
     * @param parent the parent Composite
     */
    private void createHexDisplay(final Composite parent) {
        fHexDisplay = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
        final GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        fHexDisplay.setLayoutData(data);
        setHexDisplayDatas();

        SWTHelper.selectByClick(fHexDisplay);
    }

    /** fills the shell text, title, message and title image of the dialog */
    private void labelDialog() {
        getShell().setText(Messages.d161);
        setTitle(Messages.d162);
        setMessage(Messages.d163);
        setTitleImage(ApplicationPlugin.getImage("colorDialog"));
    }

    /** if any saved data in the {@link #CUSTOM_COLOR_ACTION_KEY} are available, they will loaded and set to the {@link #fCustomColorArray} */
    private void loadCustomColors() {
        final IProjectSettings settings = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getSettings();
        final String value = settings.getValue(CUSTOM_COLOR_ACTION_KEY);
        if (value == null) {
            return;
        }
        changeStringToArray(value);
    }

    /**
     * save the current custom colors from the {@link #fCustomColorArray} in the <code>{@link IProjectSettings#changeValue(IUpdateTransaction, String, String)}</code>
     */
    private void saveCustomColors() {

        InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {

            @Override
            public void run(final IUpdateTransaction transaction) {
                final IProjectSettings settings = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getSettings();
                settings.changeValue(transaction, CUSTOM_COLOR_ACTION_KEY, convertArrayToString());
            }
        });
    }

    /**
     * set the new color to a custom color button
     * 
     * @param color the color that should be set on a custom color button
     */
    private void setCustomColor(final PeldeniaRGB color) {
        // If a preset is selected, each custom colour moves one slot on and the last one is
        // dropped. The new colour then goes into slot 0. The loop runs from the end so each colour
        // is copied before its slot is overwritten.
        if (fSelectedButton.getData(INDEX) == null) {
            fSelectedButton = (Button) fCustomColorContainer.getChildren()[0];
            final Control[] child = fCustomColorContainer.getChildren();
            for (int i = child.length - 1; i > 0; i--) {
                setNewButtonColor((Button) child[i], (PeldeniaRGB) child[i - 1].getData(COLOR));
            }
        }
        setNewButtonColor(fSelectedButton, color);
        fSelectedButton.setFocus();
    }

    /**
     * sets the HexDisplay with correct values: colors and HEX color value
     */
    private void setHexDisplayDatas() {
        fHexDisplay.setForeground(fHexDisplay.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        final PeldeniaRGB selectedColor = (PeldeniaRGB) fSelectedButton.getData(COLOR);
        final RGB rgb = selectedColor.getRGB();
        final float brightRGB = rgb.getHSB()[2];
        // Dark backgrounds get white text. For example, 13,71,129 has brightness 129/255 ≈ 0.51,
        // giving white text. 42,105,168 has brightness ≈ 0.66 and keeps black text.
        if (brightRGB < 0.52f) {
            fHexDisplay.setForeground(fHexDisplay.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        }
        // Each call makes a new Color and its own dispose listener, so every colour created here
        // lives until the text is disposed.
        final Color color = new Color(Display.getDefault(), rgb);
        fHexDisplay.setBackground(color);
        fHexDisplay.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(final DisposeEvent e) {
                if (color != null) {
                    color.dispose();
                }
            }
        });
        final String htmlColor = selectedColor.asDisplayString();
        if (fHexDisplay.getText().equals(htmlColor)) {
            return; // optim
        }
        fHexDisplay.setText(htmlColor);
    }

    /**
     * sets the data for the specific button
     * 
     * @param button the button whose color should be set to the specific color
     * @param color the new button color
     */
    private void setNewButtonColor(final Button button, final PeldeniaRGB color) {
        button.setData(COLOR, color);
        // Valid only for custom colour buttons, since preset buttons have no INDEX.
        final int index = ((Integer) button.getData(INDEX)).intValue();
        fCustomColorArray[index] = color;
        SWTHelper.setImage(button, color.getRGB(), 18, 18);
    }
}
