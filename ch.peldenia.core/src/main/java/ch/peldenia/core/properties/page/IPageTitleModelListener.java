package ch.peldenia.core.properties.page;

/**
 * Told when the page title is changed in its properties dialog.
 */
public interface IPageTitleModelListener {

	void pageTitleChanged(String newTitle);

}
