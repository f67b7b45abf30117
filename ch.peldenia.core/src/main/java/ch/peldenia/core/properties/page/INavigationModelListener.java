package ch.peldenia.core.properties.page;

/**
 * Told when the navigation title of a page is changed in its properties dialog.
 */
public interface INavigationModelListener {

	void navigationTitleChanged(String newName);

}
