package ch.peldenia.paragraph.text.ui;

/**
 * Saves the {@link ITextEditorView}s.
 */
public interface ISaveHandler {

	/**
	 * Saves all dirty {@link ITextEditorView}s.
	 */
	public void save();
}
