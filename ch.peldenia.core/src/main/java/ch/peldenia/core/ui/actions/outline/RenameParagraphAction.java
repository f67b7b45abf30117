/*
 * Renames the selected paragraph. run opens a modal InputDialog that is prefilled with the
 * paragraph's current name. When the dialog returns a value, setNewTitle runs a
 * RenameUndoOperation against the data service through executeOperation. The action is bound to F2
 * and the "GlobalRename" retarget id, and it is kept off the toolbar.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.operations.RenameUndoOperation;
import ch.peldenia.core.ui.views.editor.page.ParagraphOutline;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Renames the paragraph selected in the paragraph outline
 */
public class RenameParagraphAction extends UndoableAction<ParagraphOutline> {

    public static final String ID = "RenameParagraphAction"; //$NON-NLS-1$

    public RenameParagraphAction() {
        setRetargetActionId("GlobalRename"); //$NON-NLS-1$
        setPositionHint(IPeldeniaAction.PositionHint.BOTTOM);
        setAccelerator(SWT.F2);
        setText(Messages.a75);
        setVisibleOnToolbar(false);
        setId(ID);
    }

    @Override
    public void run() {

        showInputDialog();
    }

    private String getDefaultTitle() {
        return getParagraph().getName();
    }

    private IParagraphProxy getParagraph() {
        return getContext().getSelectedElement();
    }

    private void setNewTitle(String title) {

        // InputDialog.getValue is null after the user cancels, so a cancel renames nothing. No
        // validator is installed, so an empty or unchanged name still produces an operation.
        if (title == null) {
            return;
        }

        // The selection is read again at this point, after the dialog has closed, rather than kept
        // from when the dialog opened.
        IParagraphProxy paragraph = getParagraph();

        IUndoableOperation operation = new RenameUndoOperation(getDataService(), paragraph, title);
        executeOperation(operation);

    }

    private void showInputDialog() {

        // The parent shell comes from Display.getCurrent, which is non-null only on the UI thread.
        InputDialog elementNameInputDialog = new InputDialog(Display
                .getCurrent().getActiveShell(),Messages.a53, Messages.a54,
                getDefaultTitle(), null);
        // A JFace Dialog blocks on open by default, so open returns only after the dialog closes
        // and the next line reads the final value.
        elementNameInputDialog.open();
        setNewTitle(elementNameInputDialog.getValue());
    }

}
