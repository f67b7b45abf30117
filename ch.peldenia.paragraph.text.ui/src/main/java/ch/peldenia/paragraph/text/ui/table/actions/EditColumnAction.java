/*
 * Menu action that has the composer select the current table column, waits for idle, then opens
 * the table properties on tab index 1.
 */
package ch.peldenia.paragraph.text.ui.table.actions;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.actions.ShowTablePropertiesAction;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.util.ui.swt.SWTHelper;

import com.solbera.swt.composer.HyperComposer;

import org.eclipse.jface.action.Action;

public class EditColumnAction extends Action {

    private final HyperComposerAdapter fAdapter;

    public EditColumnAction(final HyperComposerAdapter adapter) {
        fAdapter = adapter;
        setText(Messages.txt_ui81);
    }

    public void run() {
        fAdapter.execCommand(HyperComposer.CMD_SELECT_COLUMN);
        // Keeps the order: the column selection is issued before the properties open on it.
        SWTHelper.waitForIdle();
        ShowTablePropertiesAction.openInTab(1);
    }
}
