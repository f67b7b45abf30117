/*
 * Builds the table editing menu entries: insert a row or column on either side, or delete a row or
 * column, each bound to one composer command. The factories supply the menu text, a longer
 * operation label and the command. Running the action registers that label with the adapter as the
 * pending operation, then executes the command.
 */
package ch.peldenia.paragraph.text.ui.table.actions;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.nls.Messages;

import com.solbera.swt.composer.EditorCommand;
import com.solbera.swt.composer.HyperComposer;

import org.eclipse.jface.action.Action;

public final class MenuComposerAction extends Action {

    public static final Action getInsertColumnLeft(final HyperComposerAdapter adapter) {
        // The operation label is a prefix message joined to the menu text, so both show the same
        // wording for the entry.
        return new MenuComposerAction(adapter, Messages.txt_ui86,
                Messages.txt_ui107 + Messages.txt_ui86,
                HyperComposer.CMD_INSERT_COLUMN_BEFORE);
    }

    public static final Action getInsertColumnRight(final HyperComposerAdapter adapter) {
        return new MenuComposerAction(adapter, Messages.txt_ui87, Messages.txt_ui108
                + Messages.txt_ui87, HyperComposer.CMD_INSERT_COLUMN_AFTER);
    }

    public static final Action getInsertRowAbove(final HyperComposerAdapter adapter) {
        return new MenuComposerAction(adapter, Messages.txt_ui83, Messages.txt_ui104
                + Messages.txt_ui83, HyperComposer.CMD_INSERT_ROW_ABOVE);
    }

    public static final Action getInsertRowBelow(final HyperComposerAdapter adapter) {
        return new MenuComposerAction(adapter, Messages.txt_ui84, Messages.txt_ui105
                + Messages.txt_ui84, HyperComposer.CMD_INSERT_ROW_BELOW);
    }

    public static final Action getRemoveColumn(final HyperComposerAdapter adapter) {
        return new MenuComposerAction(adapter, Messages.txt_ui88, Messages.txt_ui109
                + Messages.txt_ui88, HyperComposer.CMD_DELETE_COLUMN);
    }

    public static final Action getRemoveRow(final HyperComposerAdapter adapter) {
        return new MenuComposerAction(adapter, Messages.txt_ui85, Messages.txt_ui106
                + Messages.txt_ui85, HyperComposer.CMD_DELETE_ROW);
    }

    private final HyperComposerAdapter fAdapter;
    private final EditorCommand fCommand;

    /**
     * Handed to the adapter before each command, unlike the menu text, which is set through
     * setText.
     */
    private final String fOperatonLabel;

    private MenuComposerAction(final HyperComposerAdapter adapter, final String menuLabel,
            final String operatonLabel,
            final EditorCommand command) {
        fAdapter = adapter;
        fOperatonLabel = operatonLabel;
        fCommand = command;
        setText(menuLabel);
    }

    public void run() {
        // The label is set before the command executes, so it is already pending when the command
        // runs.
        fAdapter.setPendingOperationLabel(fOperatonLabel);
        fAdapter.execCommand(fCommand);
    }
}
