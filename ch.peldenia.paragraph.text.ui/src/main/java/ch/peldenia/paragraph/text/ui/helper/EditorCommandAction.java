/*
 * Adapts one EditorCommand to IEditorAction: each run executes that same command on the composer
 * given at construction.
 */
package ch.peldenia.paragraph.text.ui.helper;

import com.solbera.swt.composer.EditorCommand;
import com.solbera.swt.composer.HyperComposer;

public class EditorCommandAction implements IEditorAction {

    private final EditorCommand fCommand;

    private final HyperComposer fComposer;

    public EditorCommandAction(HyperComposer composer, EditorCommand command) {
        fComposer = composer;
        fCommand = command;
    }

    public void run() {
        fComposer.execCommand(fCommand);
    }

}
