/*
 * Runs the composer's paste command while a static flag is raised, so that code running during the
 * paste can query pasteUnformattedText. The flag is true only for the duration of executeCommand,
 * and the finally block resets it even if the command throws.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;

import org.eclipse.swt.SWT;

public class PasteUnformattedText extends
        AbstractPeldeniaAction<TextParagraphEditor> {

    public static final String ID = "PasteUnformatedText";
    private static final String PASTE_COMMAND_ID = "paste";
    /**
     * The flag is static, so it is shared by all instances rather than tied to one editor.
     */
    private static boolean sPasteUnformatted = false;

    public static boolean pasteUnformattedText() {
        return sPasteUnformatted;
    }

    public PasteUnformattedText() {
        setVisibleOnToolbar(false);
        setAccelerator(SWT.CTRL | SWT.SHIFT | 'v');
    }

    @Override
    public void run() {
        sPasteUnformatted = true;
        try {
            getContext().executeCommand(PASTE_COMMAND_ID, getText());
        } finally {
            sPasteUnformatted = false;
        }
    }
}
