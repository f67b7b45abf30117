/*
 * Moves the paragraphs selected in the outline up by one position. The constructor registers the
 * action for menu and toolbar, Alt+Up and the "MoveUp" retarget id. run reads the current
 * selection index from the outline context and stops when nothing is selected or the selection is
 * already at the top. Otherwise it queues one MoveParagraphOperation per selected paragraph into a
 * compound operation and hands that to executeOperation.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.operations.CompoundDataOperation;
import ch.peldenia.core.ui.operations.MoveParagraphOperation;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import java.util.Iterator;

import org.eclipse.swt.SWT;

public class MoveParagraphUpAction extends UndoableAction<IParagraphOutline> {

    public static final String ID = "MoveParagraphUpAction"; //$NON-NLS-1$

    public MoveParagraphUpAction() {
        setVisibleOnMenu(true);
        setVisibleOnToolbar(true);
        setToolBarGroupId("content_id"); //$NON-NLS-1$
        setPositionHint(IPeldeniaAction.PositionHint.CENTER);
        setSupportsMultiSelection(true);
        setAccelerator(SWT.ALT | SWT.ARROW_UP);
        setId(ID);
        setRetargetActionId("MoveUp"); //$NON-NLS-1$

        setText(Messages.a4);
        setToolTipText(Messages.a127);

        setImageDescriptor(ApplicationPlugin
                .getImageDescriptor("/icons/toolbar/up.png")); //$NON-NLS-1$
        setDisabledImageDescriptor(ApplicationPlugin
                .getImageDescriptor("/icons/toolbar/up_gray.png"));
    }

    @Override
    public void run() {

        int index = getContext().getCurrentSelectionIndex();
        // An index of -1 means the outline has no selection.
        if(index==-1) {
            return;
        }

        // A selection at index 0 is already the first paragraph, so there is no position above it
        // to move to.
        if(index==0) {
            return;
        }

        Iterator<IParagraphProxy> iterator = getContext().getSelectedParagraphs();

        // All per-paragraph moves are collected here so that they go through a single
        // executeOperation call instead of one call each.
        CompoundDataOperation operation = new CompoundDataOperation(
                Messages.a127, false,
                true);

        // Target positions are consecutive, starting one above the selection index, in the order
        // the iterator returns the paragraphs. With index 3 and two selected paragraphs, the first
        // goes to 2 and the second to 3.
        int i = 0;
        while(iterator.hasNext()) {
            IParagraphProxy element = iterator.next();
            operation.add(new MoveParagraphOperation(getContext().getContent(), element, index-1+i));
            i++;

        }

        executeOperation(operation);

    }

}
