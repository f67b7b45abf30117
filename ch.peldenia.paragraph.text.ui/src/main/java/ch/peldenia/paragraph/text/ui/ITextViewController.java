package ch.peldenia.paragraph.text.ui;

/**
 * Used to save all {@link ITextEditorView}s when the save
 * point is reached.
 */
public interface ITextViewController extends ISaveHandler {

	/**
	 * Key of the save point.
	 */
	public final static int KEY_SAVE_POINT= 100;

	/**
	 * Defines how long the save point marker has to dwell in the document to
	 * perform save (time in ms).
	 */
    public final static long SAVE_PERIOD = 350L;
}
