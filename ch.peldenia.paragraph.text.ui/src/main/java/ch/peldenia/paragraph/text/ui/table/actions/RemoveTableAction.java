/*
 * Action that removes the table currently selected in the composer by delegating to the adapter.
 * It carries its own label, a normal icon and a grayed icon.
 */
package ch.peldenia.paragraph.text.ui.table.actions;

import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.nls.Messages;

public class RemoveTableAction extends AbstractPeldeniaAction<IActionContext> {

    private final HyperComposerAdapter fAdapter;

    public RemoveTableAction(final HyperComposerAdapter adapter) {
        fAdapter = adapter;
        setText(Messages.txt_ui89);
        setImageDescriptor(Activator.getImageDescriptor("icons/table/table_delete_small.png")); //$NON-NLS-1$
        // JFace shows this gray icon in place of the normal one while the action is disabled.
        setDisabledImageDescriptor(Activator
                .getImageDescriptor("icons/table/table_delete_gray_small.png")); //$NON-NLS-1$
    }

    public void run() {
        fAdapter.removeSelectedTable();
    }
}
