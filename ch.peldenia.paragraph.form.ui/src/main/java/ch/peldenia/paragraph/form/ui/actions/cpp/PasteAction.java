/*
 * Pastes on Ctrl+V by running a PasteRowOperation for the editor's paragraph, at the position
 * after the selected row, as an undoable operation. Keyboard focus then goes back to the editor.
 */
package ch.peldenia.paragraph.form.ui.actions.cpp;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.paragraph.form.ui.FormEditor;
import ch.peldenia.paragraph.form.ui.operations.PasteRowOperation;

import org.eclipse.swt.SWT;

/**
 * The action to be executed in order to insert a row.
 *
 */
public class PasteAction extends UndoableAction<FormEditor> {

    public static final String ID = "ch.peldenia.paragraph.form.ui.pasteAction";

    /**
     * Constructor.
     */
    public PasteAction() {
        setAccelerator(SWT.CTRL | 'v');
        setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/copy.png"));
        setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/copy_gray.png"));
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        PasteRowOperation op = new PasteRowOperation(getContext().getParagraph(),
        		getContext().getSelectionIndex() + 1);
        executeOperation(op);
        getContext().setFocus();
    }

}
