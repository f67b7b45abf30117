/*
 * Base for editor actions that act on a HyperComposer fixed at construction, with run left to
 * subclasses. The two factories build actions that move the selection to the start or end of the
 * document and then scroll it into view.
 */
package ch.peldenia.paragraph.text.ui.helper;

import com.solbera.swt.composer.HyperComposer;

public abstract class CustomEditorAction implements IEditorAction {

    private final HyperComposer fComposer;

    public static IEditorAction beginOfDocument(HyperComposer composer) {
        return new CustomEditorAction(composer) {

            @Override
            public void run() {
                getComposer().getSelection().beginningOfDocument();
                // Scrolling follows the move so the new selection position is shown.
                getComposer().getSelection().scrollSelectionIntoView(true);
            }

        };
    }

    public static IEditorAction endOfDocument(HyperComposer composer) {
        return new CustomEditorAction(composer) {

            @Override
            public void run() {
                getComposer().getSelection().endOfDocument();
                getComposer().getSelection().scrollSelectionIntoView(true);

            }

        };
    }

    public CustomEditorAction(HyperComposer composer) {
        fComposer = composer;
    }

    public HyperComposer getComposer() {
        return fComposer;
    }

    public abstract void run();

}
