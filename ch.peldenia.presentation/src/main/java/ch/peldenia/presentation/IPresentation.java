package ch.peldenia.presentation;

/**
 * A presentation of a tabfolder that can cycle through its tabs.
 */
public interface IPresentation {

	/**
	 * Selects the next tab. If the currently selected tab is the last one, the
	 * first tab is selected.
	 */
	public abstract void selectNextTab();
}
