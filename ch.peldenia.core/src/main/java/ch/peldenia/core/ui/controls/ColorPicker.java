/*
 * Composite control that shows a color as an editable text field next to a button carrying a
 * swatch of that color. A valid typed color, or a color picked in PeldeniaColorDialog through the
 * button, updates fChosenColor, the swatch and the text, and notifies the registered
 * IColorChangeListener instances. The controls are built in the constructor, either as plain SWT
 * widgets or through the FormToolkit when one is supplied. fChosenColor stays null until
 * setChoosenColor, a valid text edit or the dialog sets it.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.dialog.color.PeldeniaColorDialog;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.ColorUtil;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Color picker for SWT
 * 
 *
 */
public class ColorPicker {


    /**
     * This tag is given to the text field at creation. tag() can later replace the tags of both
     * the text field and the button.
     */
    public static final String COLOR_PICKER_TEXT = "colorPickerText"; //$NON-NLS-1$
    public static final String COLOR_PICKER_BUTTON = "colorPickerButton"; //$NON-NLS-1$

    /**
     * Holds the current color and is shared by the text listener, the button listener and the
     * getter. It is null until a first color is set.
     */
    private PeldeniaRGB fChosenColor;

    private Button fColorPickerButton;
    private final FormToolkit fToolkit;
    private Text fText;
    private Composite fComposite;

    /**
     * Every listener here is called by notifyColorChanged with the current color.
     */
    private final ListenerList<IColorChangeListener> fListeners= new ListenerList<IColorChangeListener>();

    public ColorPicker(Composite parent) {
        this(parent, null);
    }

    /**
     * A null toolkit makes every create helper fall back to plain SWT widgets and skips the border
     * painting.
     */
    public ColorPicker(Composite parent, FormToolkit toolkit) {
        this.fToolkit = toolkit;
        createControls(parent);
    }


    public IDisposable addChangeListener(IColorChangeListener listener){
        return fListeners.add(listener);
    }

    public PeldeniaRGB getChoosenColor() {
        return fChosenColor;
    }

    /**
     * The argument must not be null, because it is dereferenced right away. Text.setText fires the
     * modify listener below, which re-parses the display string and, if ColorUtil accepts it,
     * notifies the listeners.
     */
    public void setChoosenColor(PeldeniaRGB choosenColor) {
        this.fChosenColor = choosenColor;
        SWTHelper.setImage(fColorPickerButton,fChosenColor.getRGB());
        fText.setText(fChosenColor.asDisplayString());
    }

    public void setLayoutData(Object layoutData) {
        fComposite.setLayoutData(layoutData);
    }

    public void tag(String textTag, String buttonTag) {
        Tagger.tag(fText, textTag);
        Tagger.tag(fColorPickerButton, buttonTag);
    }

    private Button createColorButton() {
        if (fToolkit == null) {
            return new Button(fComposite, SWT.PUSH | SWT.FLAT);
        } else {
            return fToolkit.createButton(fComposite, null, SWT.PUSH);
        }
    }

    private Text createColorText() {
        if (fToolkit == null) {
            return new Text(fComposite, SWT.SINGLE);
        } else {
            return fToolkit.createText(fComposite, ""); //$NON-NLS-1$
        }
    }

    private Composite createComposite(Composite parent) {
        if (fToolkit == null) {
            return new Composite(parent, SWT.NONE);
        } else {
            return fToolkit.createComposite(parent, SWT.NONE);
        }
    }

    /**
     * The composite must exist first, because every child is created with fComposite as its
     * parent. The modify listener refers to fColorPickerButton, which is assigned further down.
     * This works because the text's initial content is set before the listener is attached.
     */
    private void createControls(final Composite parent) {

        fComposite = createComposite(parent);
        fComposite.setLayout(new MigLayout(
                "insets 0 1 0 0"));

        paintBorders();

        fText = createColorText();
        Tagger.tag(fText, COLOR_PICKER_TEXT);
        fText.setLayoutData("h 20!, w 60!"); //$NON-NLS-1$
        fText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {

                String inputValue = fText.getText();
                PeldeniaRGB rgb;
                try {
                    // Any exception from parsing turns the text red and returns. The previous
                    // color stays in place and no listener is notified.
                    rgb = ColorUtil.asPeldeniaRGB(inputValue);
                } catch (Exception ex) {
                    fText.setForeground(fText.getDisplay().getSystemColor(
                            SWT.COLOR_RED));
                    return;

                }

                // A parsed value replaces the current color, refreshes the swatch, resets the text
                // to black and notifies the listeners.
                fChosenColor = rgb;
                SWTHelper.setImage(fColorPickerButton, fChosenColor.getRGB());

                fText.setForeground(fText.getDisplay().getSystemColor(
                        SWT.COLOR_BLACK));
                notifyColorChanged();

            }

        });
        fColorPickerButton = createColorButton();
        fColorPickerButton.setToolTipText(Messages.d94);
        fColorPickerButton.setLayoutData("h 30!, w 30!"); //$NON-NLS-1$
        fColorPickerButton.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {
                // A default selection, such as pressing Enter on the button, is handled like a
                // click.
                widgetSelected(e);
            }

            public void widgetSelected(SelectionEvent e) {

                openColorPicker(parent.getShell());
                // If the dialog was cancelled before any color existed, the color is still null
                // and nothing is updated. If a color already existed, a cancel keeps it and the
                // code below still runs.
                if (fChosenColor == null) {
                    return;
                }
                SWTHelper.setImage(fColorPickerButton, fChosenColor.getRGB());
                // Setting the text also fires the modify listener, which parses the display string
                // again.
                fText.setText(fChosenColor.asDisplayString());

                notifyColorChanged();

            }

        });

    }

    /**
     * Every listener receives the same fChosenColor object.
     */
    private void notifyColorChanged() {

        for (IColorChangeListener listener:fListeners) {
            listener.colorChanged(fChosenColor);
        }
    }

    private void openColorPicker(Shell activeShell) {
        // The dialog is seeded with the current color, which may be null. Only an OK result
        // replaces fChosenColor.
        PeldeniaColorDialog dialog = new PeldeniaColorDialog();

        dialog.setColor(fChosenColor);

        if (dialog.open() == Window.OK) {
            Assert.assertParamNotNull(dialog.getColor());
            fChosenColor = dialog.getColor();
        }

    }

    /**
     * Border painting applies only to toolkit-created controls. Plain SWT widgets keep their own
     * look.
     */
    private void paintBorders() {
        if (fToolkit == null) {
            return;
        } else {
            fToolkit.paintBordersFor(fComposite);
        }
    }



}
