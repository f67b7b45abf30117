/*
 * Wraps a FormToolkit text field that always has a vertical scroll bar. It is multi-line and
 * wrapping when richStyle is true, and single-line otherwise. A traverse listener lets Tab move
 * focus out of the field, so Tab does not stay inside a multi-line text. setDefaultTableWrapLayout
 * sizes the field to a given number of text lines.
 */
package ch.peldenia.core.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * Multiline text control that enables to do proper traversal of multiline text in a form
 * 
 *
 */
public class FormMultiText {


    private Text fText;

    public FormMultiText(FormToolkit toolkit, Composite parent, boolean richText) {
        createText(toolkit,parent,"",richText); //$NON-NLS-1$
    }


    /**
     * The constructor that takes initial text always creates a multi-line, wrapping field.
     */
    public FormMultiText(FormToolkit toolkit, Composite parent, String text) {
        createText(toolkit,parent,text,true);

    }

    public Text getText() {
        return fText;
    }


    public TableWrapData setDefaultTableWrapLayout(int lineCount, int columnSpan) {
        // FILL_GRAB in both directions, spanning one row and columnSpan columns.
        TableWrapData tableWrapData = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB, 1, columnSpan);
        // The height is the pixel line height times the requested line count, plus 2. For example,
        // a line height of 15 with 4 lines gives 62 pixels.
        tableWrapData.heightHint = fText.getLineHeight()*lineCount + 2;
        setLayoutData(tableWrapData);
        return tableWrapData;
    }

    public void setLayoutData(Object data) {

        fText.setLayoutData(data);
    }

    private void createText(FormToolkit toolkit, Composite parent,
            String text, boolean richStyle) {
        // SWT.MULTI with SWT.WRAP breaks long lines inside the field, while SWT.SINGLE keeps
        // everything on one line.
        int multilineStyle = richStyle?SWT.MULTI|SWT.WRAP:SWT.SINGLE;
        this.fText = toolkit.createText(parent, text,multilineStyle | SWT.V_SCROLL);

        fText.addTraverseListener(new TraverseListener() {

            public void keyTraversed(TraverseEvent e) {
                // A multi-line Text normally takes a Tab key as input. Setting doit to true makes
                // the Tab key perform focus traversal instead.
                if (e.keyCode == SWT.TAB) {
                    e.doit = true;
                }

            }
        });

    }


}
