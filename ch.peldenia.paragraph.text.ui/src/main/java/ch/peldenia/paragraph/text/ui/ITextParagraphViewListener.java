package ch.peldenia.paragraph.text.ui;

/**
 * Listener of an {@link ITextEditorView}.
 */
public interface ITextParagraphViewListener {

    /**
     * Called when the model of the {@link ITextEditorView} is to be saved.
     */
    public void saveModel();
}
