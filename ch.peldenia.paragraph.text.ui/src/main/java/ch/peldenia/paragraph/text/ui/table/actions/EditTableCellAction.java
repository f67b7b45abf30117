/*
 * Menu action that opens the table properties on tab index 1 without issuing a selection command
 * first; its label comes from getText.
 */
package ch.peldenia.paragraph.text.ui.table.actions;

import ch.peldenia.paragraph.text.ui.actions.ShowTablePropertiesAction;
import ch.peldenia.paragraph.text.ui.nls.Messages;

import org.eclipse.jface.action.Action;

public final class EditTableCellAction extends Action {

    @Override
    public String getText() {
        return Messages.txt_ui82;
    }

    public void run() {
        ShowTablePropertiesAction.openInTab(1);
    }
}
