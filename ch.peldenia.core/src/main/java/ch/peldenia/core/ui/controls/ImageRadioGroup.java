/*
 * Builds one row inside its own toolkit composite: a label followed by one toggle button per image
 * descriptor. A click on a button is forwarded to a single ISelectionHandler as that button's
 * index. Each button stores its index as widget data and is tagged with the class-name constant
 * plus that index. The group itself is the selection listener of every button. The constructor
 * preselects one button, and the handler is set later through addSelectionHandle; clicks that
 * happen before a handler is set are ignored.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * 
 * Fast and easy way to create a image radio group with a list of images and a selection listener
 * 
 *
 */
public class ImageRadioGroup implements SelectionListener {


    /**
     * This is the tag prefix. Button i is tagged with the class name followed by i, so the first
     * button gets the class name plus "0".
     */
    public static final String IMAGE_RADIO_TOGGLE_BUTTON = ImageRadioGroup.class.getName();

    /**
     * The group holds only one handler, and addSelectionHandle replaces any earlier one.
     */
    private ISelectionHandler fSelectionHandler;

    private final ToggleButton[] fButtons;

    private final Composite fButtonContainer;

    /**
     * Simple selection handle
     * 
     *
     */
    public static interface ISelectionHandler {

        void selectionChanged(int index);

    }

    public ImageRadioGroup(FormToolkit toolkit, Composite parent,
            int selectedIndex,String buttonText,  ImageDescriptor[] descriptor) {

        this.fButtonContainer =toolkit.createComposite(parent);
        TableWrapLayout layout = new TableWrapLayout();
        // One column holds the label and there is one more column per descriptor, so everything
        // sits in a single row. Three images give four columns.
        layout.numColumns=descriptor.length+1;

        fButtonContainer.setLayout(layout);

        toolkit.createLabel(fButtonContainer, buttonText).setLayoutData(new TableWrapData(TableWrapData.RIGHT, TableWrapData.MIDDLE));

        this.fButtons = new ToggleButton[descriptor.length];
        for (int i=0;i<descriptor.length;i++) {
            fButtons[i] = new ToggleButton(toolkit, fButtonContainer, descriptor[i]);
            Button button =  fButtons[i].getButton();
            Tagger.tag(button,IMAGE_RADIO_TOGGLE_BUTTON+i);
            button.addSelectionListener(this);
            // The index is stored as an autoboxed Integer. widgetSelected reads it back and casts
            // it to report which button was clicked.
            button.setData(i);
        }

        // selectedIndex must lie between 0 and descriptor.length - 1, otherwise an
        // ArrayIndexOutOfBoundsException is thrown. An empty descriptor array always fails here.
        // This preselection does not call the handler.
        fButtons[selectedIndex].getButton().setSelection(true);
    }

    public void addSelectionHandle(ISelectionHandler handle) {
        this.fSelectionHandler=handle;
    }

    public void setEnabled(boolean enabled) {
        // Every child is enabled or disabled, and that includes the label.
        for (Control control:fButtonContainer.getChildren()) {
            control.setEnabled(enabled);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);

    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
        // Without a handler a click is ignored.
        if (fSelectionHandler==null) {
            return;
        }
        // The event source is the clicked button, whose data holds the index that was set in the
        // constructor.
        fSelectionHandler.selectionChanged((Integer)((Control)e.getSource()).getData());

    }

}
