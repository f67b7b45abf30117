/*
 * Deletes the paragraphs selected in the outline, bound to the Delete key and the "RemoveElement"
 * retarget id. The constructor resolves the toolbar images from the path constants through
 * ApplicationPlugin. run first requires a selected element. It then lets RemoveParagraphOperation
 * build one operation from the whole selection iterator and executes it through executeOperation.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.operations.RemoveParagraphOperation;
import ch.peldenia.core.ui.views.editor.page.ParagraphOutline;

import org.eclipse.swt.SWT;

public class RemoveParagraphAction extends UndoableAction<ParagraphOutline> {

    /**
     * These image paths are relative to the plugin and are resolved by
     * ApplicationPlugin.getImageDescriptor in the constructor.
     */
    public static final String ACTIVE_TOOLBAR_IMAGE = "icons/toolbar/delete.png"; //$NON-NLS-1$
    public static final String DISABLED_TOOLBAR_IMAGE = "icons/toolbar/delete_gray.png"; //$NON-NLS-1$
    public static final String ACTIVE_MENU_IMAGE = "icons/delete16.png"; //$NON-NLS-1$
    public static final String ID = "RemoveParagraphAction"; //$NON-NLS-1$

    public RemoveParagraphAction() {
        setAccelerator(SWT.DEL);
        setPositionHint(IPeldeniaAction.PositionHint.BOTTOM);
        setSupportsMultiSelection(true);
        setToolTipText(Messages.a52);
        setImageDescriptor(ApplicationPlugin.//
                getImageDescriptor(RemoveParagraphAction.ACTIVE_TOOLBAR_IMAGE));
        setDisabledImageDescriptor(ApplicationPlugin.//
                getImageDescriptor(RemoveParagraphAction.DISABLED_TOOLBAR_IMAGE));
        setRetargetActionId("RemoveElement"); //$NON-NLS-1$


        setText(Messages.a51);
        setId(RemoveParagraphAction.ID);
    }

    @Override
    public void run() {

        IParagraphProxy element = getContext().getSelectedElement();

        // The null test only checks that something is selected. The removal itself is built from
        // getSelection(), so when several paragraphs are selected, all of them are passed on.
        if (element == null) {
            return;
        }

        executeOperation(RemoveParagraphOperation.createFromSelection(getContext().getSelection().iterator(),
            Messages.a131));

    }



}
