package ch.peldenia.core.ui.dialog.news;

/**
 * Listener for the News function
 *
 */
public  interface INewsListener {

	/**
	 * This method will be called from the GUI Thread.  This method should
	 * in general only display a message.
	 * A longer operation will block the GUI.
	 *
	 * @param newsEntry
	 */
	void newsAvaiable(NewsEntry newsEntry);
}
