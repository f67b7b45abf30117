/*
 * Pastes paragraphs into the outline, using the platform paste retarget id and Ctrl+V. The action
 * is shown on the menu but not on the toolbar. run asks OperationFactory for a paste operation
 * built from the outline content and the current selection index, then executes it through
 * executeOperation.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.operations.OperationFactory;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

public class PasteParagraphAction extends UndoableAction<IParagraphOutline> {

    public static final String ID = "PasteParagraphAction"; //$NON-NLS-1$

    public PasteParagraphAction() {

        setVisibleOnMenu(true);
        setVisibleOnToolbar(false);

        setId(ID);
        setRetargetActionId(ActionFactory.PASTE.getId());
        setAccelerator(SWT.CTRL | 'v');
        setText(Messages.a64);
        setToolTipText(Messages.a130);
        setPositionHint(IPeldeniaAction.PositionHint.CENTER);
        setSupportsMultiSelection(true);

        setImageDescriptor(ApplicationPlugin
                .getImageDescriptor("/icons/toolbar/copy.png")); //$NON-NLS-1$
        setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/copy_gray.png"));


    }

    @Override
    public void run() {

        // Unlike the move action, this method does not check the selection index. The value goes
        // to the factory unchanged, and that includes -1 when nothing is selected.
        IUndoableOperation operation=OperationFactory.createPasteParagraphOperation(getContext().getContent(), getContext().getCurrentSelectionIndex());
        executeOperation(operation);

    }



}
